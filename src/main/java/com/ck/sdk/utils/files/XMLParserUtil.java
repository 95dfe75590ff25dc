package com.ck.sdk.utils.files;

import android.util.Xml;

import com.ck.sdk.CKSDK;
import com.ck.sdk.utils.LogUtil;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;

import org.xmlpull.v1.XmlPullParser;

/**
 * Reads the goods file ck_pay_goods.xml in assets: one element per carrier (e.g. CTCC_EGAME) holding
 * a {@code <good id=".." paycode=".." name=".." price=".."/>} per product.
 */
public class XMLParserUtil {
	public static final String PAYCODE = "paycode";
	private static final String GOODS_FILE = "ck_pay_goods.xml";

	/**
	 * Product id → that good's attributes, for one carrier; empty when the file or the carrier is
	 * missing.
	 */
	public static HashMap<String, HashMap<String, String>> loadCKPayGoods(String carrier) {
		HashMap<String, HashMap<String, String>> goods = new HashMap<>();
		InputStream in = null;
		try {
			in = CKSDK.getInstance().getApplication().getAssets().open(GOODS_FILE);
			XmlPullParser parser = Xml.newPullParser();
			parser.setInput(in, "UTF-8");
			boolean inCarrier = false;
			for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
				if (carrier.equals(parser.getName())) {
					inCarrier = event == XmlPullParser.START_TAG;
				} else if (inCarrier && event == XmlPullParser.START_TAG && "good".equals(parser.getName())) {
					HashMap<String, String> good = new HashMap<>();
					for (int i = 0; i < parser.getAttributeCount(); i++) {
						good.put(parser.getAttributeName(i), parser.getAttributeValue(i));
					}
					goods.put(good.get("id"), good);
				}
			}
		} catch (Exception e) {
			LogUtil.iT("XMLParserUtil", "计费点读取失败：" + e);
		} finally {
			if (in != null) {
				try {
					in.close();
				} catch (IOException ignored) {
				}
			}
		}
		return goods;
	}
}
