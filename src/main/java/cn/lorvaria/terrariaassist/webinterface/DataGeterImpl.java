/*
 * Builds the card-list URL from the given params, fetches it synchronously with a plain HTTP GET,
 * parses the body as a JSON object and hands it with the callback to
 * NetAddress.getCardGiftListData. Any failure before that handoff is logged and reported through
 * errorBackcall(null) instead.
 */
package cn.lorvaria.terrariaassist.webinterface;

import android.content.Context;

import cn.lorvaria.terrariaassist.util.LogUtil;
import cn.lorvaria.terrariaassist.util.NetAddress;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONObject;

/**
 * Fetches data on the calling thread (callers run it off the main thread).
 */
public class DataGeterImpl {

	/**
	 * Used for both the connect and the read timeout, in milliseconds, so each of those waits is
	 * capped at 10 s.
	 */
	private static final int TIMEOUT = 10000;

	/**
	 * Loads the gift card list and hands it to NetAddress.getCardGiftListData; a failed request
	 * goes to errorBackcall.
	 */
	public void getCardGiftListDataOther(String[][] params,
			GetDataBackcall getDataBackcall, Context context) {
		String url = NetAddress.getNewFullUrl("m=apizhushou&a=cardlist", params);
		JSONObject rs;
		try {
			rs = new JSONObject(get(url));
		} catch (Exception e) {
			LogUtil.error(e);
			// A bad URL, an I/O error, a non-200 status or a body that is not a JSON object all
			// end here with a null option, and the return skips the success path.
			getDataBackcall.errorBackcall(null);
			return;
		}
		NetAddress.getCardGiftListData(getDataBackcall, rs);
	}

	private static String get(String url) throws Exception {
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		conn.setConnectTimeout(TIMEOUT);
		conn.setReadTimeout(TIMEOUT);
		try {
			// Only 200 counts as success; any other status, including other 2xx codes, throws.
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
				throw new Exception("HTTP " + conn.getResponseCode() + " for " + url);
			}
			InputStream in = conn.getInputStream();
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buf = new byte[4096];
			int n;
			while ((n = in.read(buf)) != -1) {
				out.write(buf, 0, n);
			}
			in.close();
			// Decoding happens once, after all bytes are collected, so a multi-byte UTF-8
			// character split across two 4096-byte reads still decodes correctly.
			return out.toString("UTF-8");
		} finally {
			// Runs on both the normal and the throwing path, so the connection is released even
			// when the status check throws.
			conn.disconnect();
		}
	}
}
