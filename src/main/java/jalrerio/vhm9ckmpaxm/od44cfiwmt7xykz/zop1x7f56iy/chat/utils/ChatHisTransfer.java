/*
 * Keeps one set and one list that different screens read and replace through a single lazily
 * created instance, plus a result record whose equality rests on its code alone. The getters hand
 * out the live collection objects, and the setters swap in whatever object is passed, so all
 * callers see the same collections.
 */
package jalrerio.vhm9ckmpaxm.od44cfiwmt7xykz.zop1x7f56iy.chat.utils;

import java.util.Objects;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class ChatHisTransfer {
    public volatile static ChatHisTransfer instance;
    public Set transferSet;
    public List transferList;

    public ChatHisTransfer() {
        transferSet = new HashSet();
        transferList = new ArrayList();
    }

    /**
     * Double-checked locking: the volatile field lets the first, unlocked check see only a fully
     * built object, and the second check inside the lock stops two threads from each creating one.
     */
    public static ChatHisTransfer getInstance() {
        if (instance == null) {
            synchronized (ChatHisTransfer.class) {
                if (instance == null) {
                    instance = new ChatHisTransfer();
                }
            }
        }
        return instance;
    }

    public Set getTransferSet() {
        return transferSet;
    }

    public List getTransferList() {
        return transferList;
    }

    /**
     * Drops the list reference rather than emptying the list, so getTransferList returns null
     * until setTransferList supplies a new list.
     */
    public void clearTransferList() {
        transferList = null;
    }

    public void setTransferSet(Set transferSet) {
        this.transferSet = transferSet;
    }

    public void setTransferList(List transferList) {
        this.transferList = transferList;
    }

    public static class ResultModel {
        public String code;
        public String title;
        public String summary;

        public ResultModel(String code, String title, String summary) {
            this.code = code;
            this.title = title;
            this.summary = summary;
        }

        public String getSummary() {
            return summary;
        }

        public String getCode() {
            return code;
        }


        @Override
        public boolean equals(Object obj) {
            if (this == obj) {
                return true;
            }
            if (obj == null || getClass() != obj.getClass()) {
                return false;
            }
            ResultModel model = (ResultModel) obj;
            // Two models with the same code are equal even when title and summary differ, so a
            // HashSet keeps only the first one added per code; two null codes also count as equal.
            return Objects.equals(code, model.code);
        }

        @Override
        public int hashCode() {
            return code != null ? code.hashCode() : 0;
        }
    }
}
