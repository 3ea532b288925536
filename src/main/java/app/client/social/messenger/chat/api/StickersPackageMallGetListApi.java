/*
 * Describes a paged request for the sticker set listing, built by chained setters and sent as form
 * parameters. pageNumber, pageSize and pageStart are independent fields that the caller sets. The
 * nested Response carries the returned StickersPackageBean rows with total, current, size and
 * pages counts.
 */
package app.client.social.messenger.chat.api;

import apkmanager.stringen.v1.StringScrambler;

import com.hjq.http.config.IRequestApi;
import com.hjq.http.config.IRequestType;
import com.hjq.http.model.BodyType;

import java.util.List;

import jalrerio.vhm9ckmpaxm.od44cfiwmt7xykz.zop1x7f56iy.chat.bean.StickersPackageBean;

public class StickersPackageMallGetListApi implements IRequestApi, IRequestType {

    /** 当前页面 */
    private int pageNumber;
    /** 每页行数 */
    private int pageSize;
    /**
     * This is not derived from pageNumber and pageSize, and it stays 0 unless setPageStart is
     * called.
     */
    private int pageStart;
    private String userUid;


    public StickersPackageMallGetListApi setPageNumber(int pageNumber) {
        this.pageNumber = pageNumber;
        return this;
    }

    public StickersPackageMallGetListApi setPageSize(int pageSize) {
        this.pageSize = pageSize;
        return this;
    }

    public StickersPackageMallGetListApi setPageStart(int pageStart) {
        this.pageStart = pageStart;
        return this;
    }

    public StickersPackageMallGetListApi setUserUid(String userUid) {
        this.userUid = userUid;
        return this;
    }

    @Override
    public String getApi() {
        // The path comes from StringScrambler and is interned, so equal paths share one instance.
        return StringScrambler.scramble("").intern();
    }

    @Override
    public BodyType getBodyType() {
        return BodyType.FORM;
    }


    public static class Response{
        private List<StickersPackageBean> rows;
        private int total;
        private int current;
        private int pages;
        private int size;

        /**
         * Unlike the other list responses, this getter is typed, so the rows need no cast.
         */
        public List<StickersPackageBean> getRows() {
            return rows;
        }

        @Override
        public String toString() {
            // Labels from StringScrambler alternate with the values, and size is printed before
            // pages.
            return StringScrambler.scramble("").intern() + rows +
                    StringScrambler.scramble("").intern() + total +
                    StringScrambler.scramble("").intern() + current +
                    StringScrambler.scramble("").intern() + size +
                    StringScrambler.scramble("").intern() + pages +
                    "";
        }
    }
}
