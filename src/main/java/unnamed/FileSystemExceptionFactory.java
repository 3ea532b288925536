/*
 * Wraps construction of a java.nio.file.FileSystemException for the given file string.
 */
package unnamed;

import java.nio.file.FileSystemException;

public abstract class FileSystemExceptionFactory {
    public static FileSystemException create(String file) {
        return new FileSystemException(file);
    }
}
