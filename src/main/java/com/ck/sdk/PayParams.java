/*
 * Mutable bean the game fills with product id, price, name and optional extension, notify URL and
 * pay SDK before a pay call. Unset strings stay null and the price stays 0.
 */
package com.ck.sdk;

/**游戏传入的支付参数，price单位为分*/
public class PayParams {
	private String productId;
	/**
	 * In fen; the int range caps a price at 2147483647 fen, about 21.47 million yuan.
	 */
	private int price;
	private String productName;
	private String extension;
	private String payNotifyUrl;
	private String paySdk;

	public String getExtension() {
		return extension;
	}

	public String getPayNotifyUrl() {
		return payNotifyUrl;
	}

	public String getPaySdk() {
		return paySdk;
	}

	public int getPrice() {
		return price;
	}

	public String getProductId() {
		return productId;
	}

	public String getProductName() {
		return productName;
	}

	public void setExtension(String extension) {
		this.extension = extension;
	}

	public void setPayNotifyUrl(String payNotifyUrl) {
		this.payNotifyUrl = payNotifyUrl;
	}

	public void setPaySdk(String paySdk) {
		this.paySdk = paySdk;
	}

	public void setPrice(int price) {
		this.price = price;
	}

	public void setProductId(String productId) {
		this.productId = productId;
	}

	public void setProductName(String productName) {
		this.productName = productName;
	}
}
