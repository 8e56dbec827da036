package com.obtelor.android.project.hjb.account;

/**
 * One account-history row, filled from server JSON and read by the adapter.
 */
public class PostAccountDetail
{
	public String accountType;
	public String accountMoney;
	public String accountAction;
	public String accountDetail;
	public String accountTime;
}
