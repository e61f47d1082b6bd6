/*
 * Adds headers to each connection built by newUploadForm: the Android release, appKey, a
 * server-corrected timestamp in seconds, and a Sign value computed with MD5 through
 * StringUtil.encrypt over appKey, timestamp and secret.
 */
package com.galleno.lib.publish;

import android.os.Build;

import java.net.HttpURLConnection;

import lib.common.model.http.CustomRequest;
import lib.common.util.StringUtil;

@SuppressWarnings("unused")
class RequestCustomizer implements CustomRequest {
  final PublishSuite.SuiteIcc icc;

  RequestCustomizer(PublishSuite.SuiteIcc iccWSOnUrl) {
    this.icc = iccWSOnUrl;
  }

  @Override
  public void customize(HttpURLConnection conn) {
    conn.addRequestProperty("Version", Build.VERSION.RELEASE);
    conn.addRequestProperty("Appkey", icc.publishSuite.appKey);

    // E.g. a local time of 1,003,000 ms with an offset of -3,000 gives 1000.
    long stamp = (System.currentTimeMillis() + icc.publishSuite.timestampOffset) / 1000;
    conn.addRequestProperty("Timestamp", String.valueOf(stamp));

    try {
      String sign = StringUtil.encrypt(icc.publishSuite.appKey + stamp + icc.publishSuite.secret, "UTF-8", "MD5");
      conn.addRequestProperty("Sign", sign);
    } catch (Exception e) {
      // If signing throws, the request goes out without a Sign header.
      icc.publishSuite.infoHandler.handleException(e);
    }
  }
}
