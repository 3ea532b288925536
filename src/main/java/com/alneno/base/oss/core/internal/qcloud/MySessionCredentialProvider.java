/*
 * Supplies Tencent COS session credentials built from the upload model, with an expiry parsed from
 * a timestamp string stored in the model. fetchNewCredentials() relies on parseExpirationMillis()
 * for that expiry.
 */
package com.alneno.base.oss.core.internal.qcloud;

import apkmanager.stringen.v1.StringScrambler;

import com.tencent.qcloud.core.auth.BasicLifecycleCredentialProvider;
import com.tencent.qcloud.core.auth.QCloudLifecycleCredentials;
import com.tencent.qcloud.core.auth.SessionQCloudCredentials;
import com.alneno.base.oss.core.UploadModel;

import java.util.TimeZone;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

public class MySessionCredentialProvider extends BasicLifecycleCredentialProvider {

    public UploadModel model;

    public  MySessionCredentialProvider(UploadModel model){
        this.model=model;
    }

    /**
     * Parses with a fixed pattern in a fixed time zone and returns epoch milliseconds; a parse
     * error or a null date yields the constant 60000 instead.
     */
    public final long parseExpirationMillis(String expirationTime){
        DateFormat formatter = new SimpleDateFormat(StringScrambler.scramble("").intern());
        formatter.setTimeZone(TimeZone.getTimeZone(StringScrambler.scramble("").intern()));
        try {
            Date date = formatter.parse(expirationTime);
            if (date !=null ) {
                return date.getTime();
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        return 60000;
    }

    @Override
    public QCloudLifecycleCredentials fetchNewCredentials()  {
        // The expiry string is read from model.getContentType(), and the endpoint, secret key and
        // region fill the credential's three string fields in that order.
        long expiredTime=parseExpirationMillis(model.getContentType());
        return new SessionQCloudCredentials( model.getEndpoint(),
                model.getSecretKey(), model.getRegion(), expiredTime);
    }


}
