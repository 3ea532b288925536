/*
 * Returns -99 for a header SectionEntity and -100 for any other; a null entity throws
 * NullPointerException.
 */
package unnamed;

import com.chad.library.adapter.base.entity.SectionEntity;

public abstract class SectionEntityUtils {
    public static int sectionTypeOf(SectionEntity sectionEntity) {
        return sectionEntity.isHeader() ? -99 : -100;
    }
}
