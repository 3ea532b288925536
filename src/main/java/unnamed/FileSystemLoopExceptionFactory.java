/*
 * Creates a FileSystemLoopException naming the file where a directory cycle was found.
 */
package unnamed;

import java.nio.file.FileSystemLoopException;

public abstract class FileSystemLoopExceptionFactory {
    public static FileSystemLoopException create(String file) {
        return new FileSystemLoopException(file);
    }
}
