/*
 * Supplies a list adapter for records that each carry an id, date, user and count, binding those
 * three display strings onto a row when the base adapter asks for it. RecordVO is the row value;
 * its identity rests on recordId alone, which controls how lists and hash-based collections match
 * records.
 */
package jalrerio.vhm9ckmpaxm.od44cfiwmt7xykz.zop1x7f56iy.mine.adapter;

import apkmanager.stringen.v1.StringScrambler;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import java.util.Objects;

import com.app.client.module.mine.R;

public class AcCharacterManagerRvAdapter extends BaseQuickAdapter<AcCharacterManagerRvAdapter.RecordVO, BaseViewHolder> {
    @Override
    public void convert(BaseViewHolder baseViewHolder, RecordVO recordVO) {
        // Each string is shown exactly as stored; a null field is handed straight to setText with
        // no fallback.
        baseViewHolder.setText(R.id.tv_record_date, recordVO.getDate());
        baseViewHolder.setText(R.id.tv_record_user, recordVO.getUser());
        baseViewHolder.setText(R.id.tv_record_count, recordVO.getCount());
    }

    protected AcCharacterManagerRvAdapter() {
        super(0);
    }

    /**
     * Plain public-field holder; the getters return the fields unchanged, so code may set fields
     * directly.
     */
    public static class RecordVO {
        public String recordId;

        public String date;

        public String user;

        public String count;

        public String getCount() {
            return count;
        }

        public String getDate() {
            return date;
        }

        public String getUser() {
            return user;
        }

        @Override
        public boolean equals(Object object) {
            if (this == object) {
                return true;
            }
            if (object == null || getClass() != object.getClass()) {
                return false;
            }
            RecordVO recordVO = (RecordVO) object;
            // Only recordId decides equality, so two records with the same id but different date,
            // user or count are equal, and two records with null ids are equal too.
            return Objects.equals(recordId, recordVO.recordId);
        }

        @Override
        public int hashCode() {
            // Hashes recordId alone, matching equals so equal records land in the same hash
            // bucket.
            return Objects.hash(recordId);
        }

        @Override
        public String toString() {
            // Joins the four fields between StringScrambler-produced pieces; a null field prints
            // as "null" through string concatenation.
            return StringScrambler.scramble("").intern() +
                    recordId + "" + StringScrambler.scramble("").intern() +
                    date + "" + StringScrambler.scramble("").intern() +
                    user + "" + StringScrambler.scramble("").intern() +
                    count +
                    "";
        }
    }
}
