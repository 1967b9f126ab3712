/*
 * Requests an ad from the server on a background thread, passing the owner's current adId and
 * appId, and reports the result to the owner's handler as a message code. A Content-Disposition
 * header means an image follows: its file name gives the new id, appId and display limit, and the
 * body is saved as <cacheDir>/<id>.png. The owner's old file is deleted, its fields replaced and
 * its counts reset only when the saved size equals Content-Length, and then code 1001 is sent. No
 * header sends 1002, and a size mismatch or any exception sends 1003.
 */
package com.garvonor.android.ad.banner;

import android.util.Log;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

class AdDownloadThread extends Thread {
	final CachedImageAd owner;

	AdDownloadThread(CachedImageAd owner) {
		super();
		this.owner = owner;
	}

	@Override
	public void run() {
		try {
			final String urlString = String
					.format("http://ads.example/api/ads.php?os=3&ad=%1$d&exc=%2$s",
							owner.adId, owner.appId != null ? owner.appId : "");

			Log.d(CachedImageAd.logTag, "loading ad from server: ad="
					+ owner.adId);

			HttpURLConnection connection = (HttpURLConnection) new URL(
					urlString).openConnection();
			connection.connect();

			String contentDisposition = connection
					.getHeaderField("Content-Disposition");
			if (contentDisposition != null) {
				// file name carries "<adId>_<appId>_<displayCountMax>"
				int filenameStart = contentDisposition.indexOf("filename=");
				// Everything after "filename=" is the name, split on '_'. For example,
				// filename=7_abc_500 gives new adId 7, appId "abc" and displayCountMax 500. A
				// non-numeric first field throws and ends in code 1003.
				String filename = contentDisposition
						.substring(filenameStart + "filename=".length());

				String[] parameters = filename.split("_");
				int newAdId = Integer.parseInt(parameters[0].trim());
				String filePath = owner.cacheDir + "/" + newAdId + ".png";
				Log.d(CachedImageAd.logTag, " - downloading new ad: "
						+ filePath);

				InputStream inputStream = new BufferedInputStream(
						connection.getInputStream(), 8192);
				OutputStream outputStream = new FileOutputStream(filePath);

				int data = 0;
				while ((data = inputStream.read()) != -1) {
					outputStream.write(data);
				}
				outputStream.close();
				inputStream.close();
				connection.disconnect();

				File adFile = new File(filePath);
				// getContentLength returns -1 when the server sends no length, so such a download
				// never matches and is deleted.
				if (adFile.length() == connection.getContentLength()) {
					Log.d(CachedImageAd.logTag, " - ad downloaded");
					owner.deleteAd(owner.adId);
					owner.adId = newAdId;
					owner.appId = parameters[1];
					owner.displayCountMax = Integer.parseInt(parameters[2]);
					owner.clickCount = 0;
					owner.displayCount = 0;
					owner.handler.sendEmptyMessage(1001);
				} else {
					adFile.delete();
					owner.handler.sendEmptyMessage(1003);
				}
			} else {
				owner.handler.sendEmptyMessage(1002);
				connection.disconnect();
			}
		} catch (Exception e) {
			owner.handler.sendEmptyMessage(1003);
			e.printStackTrace();
		}
	}
}
