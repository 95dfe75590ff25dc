/*
 * Mutable record of a successful payment: product id and name, price in fen, and the pay SDK type
 * as an int. toString joins all four for logging.
 */
package com.ck.sdk;

/**支付成功结果，price单位为分*/
public class PayResult {
	private String productID;
	private String productName;
	private int price;
	/**
	 * An int code for the pay SDK that took the payment, set by whoever fills the result.
	 */
	private int paySdkType;

	public int getPaySdkType() {
		return paySdkType;
	}

	public int getPrice() {
		return price;
	}

	public String getProductID() {
		return productID;
	}

	public String getProductName() {
		return productName;
	}

	public void setPaySdkType(int paySdkType) {
		this.paySdkType = paySdkType;
	}

	public void setPrice(int price) {
		this.price = price;
	}

	public void setProductID(String productID) {
		this.productID = productID;
	}

	public void setProductName(String productName) {
		this.productName = productName;
	}

	@Override
	public String toString() {
		return "PayResult [productID=" + productID + ", productName=" + productName + ", price=" + price
				+ ", paySdkType=" + paySdkType + "]";
	}
}
