/*
 * Static Wi-Fi helpers for connection checks, current signal strength and an automatic reconnect
 * to a remembered drone network. setAutoConnectDroneSSID and the enable/disable switches set
 * shared static state that autoConnectDroneWifi reads. Until a non-empty SSID is stored,
 * autoConnectDroneWifi does nothing.
 */
package com.dormenix.other;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.util.Log;

import java.util.List;

public class WifiUtils {

    public static boolean		isAutoConnectDroneWifi	= true;
    public static String		autoConnectDroneSSID 	= "";

    public static int getWifiSignal(WifiManager wifiManager){

		WifiInfo info = wifiManager.getConnectionInfo();
		// RSSI of the current connection, in dBm.
		return info.getRssi();
	}


	/**
	 * 检查是否有已连接的wifi网络。
	 */
	public static boolean isWiFiActive(ConnectivityManager connectivity) {

		boolean wifiStatus = false;
		if (connectivity != null) {
			// 获取所有网络连接信息
			NetworkInfo[] info = connectivity.getAllNetworkInfo();
			if (info != null) {
				// Matches by type name rather than by type constant; a single connected Wi-Fi
				// entry is enough.
				for (NetworkInfo anInfo : info) {
					if (anInfo.getTypeName().equals("WIFI")
							&& anInfo.isConnected()) {
						wifiStatus = true;
						break;
					}
				}
			}
		}
		return wifiStatus;
	}

	/**
	 * 检查wifi网络是否处于连接状态。
	 */
	public static boolean isWifiConnect(Context context)
	{
		ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo mWifi = connectivityManager
				.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
		return mWifi.isConnected();
	}
	
	
	public static void disableAutoConnectDroneWifi()
	{
		WifiUtils.isAutoConnectDroneWifi = false;
	}
	
	public static void enableAutoConnectDroneWifi()
	{
		WifiUtils.isAutoConnectDroneWifi = true;
	}
	
	public static void setAutoConnectDroneSSID(String ssid)
	{
		// The ssid must be non-empty or charAt(0) throws. A leading quote is taken to mean the
		// value is wrapped in quotes, so both ends are cut and the quoted form of Drone becomes
		// Drone; the last character is dropped even if it is not a quote.
		if(ssid.charAt(0) == '\"')
		{
			WifiUtils.autoConnectDroneSSID = ssid.substring(1, ssid.length() - 1);
		}
		else
		{
			WifiUtils.autoConnectDroneSSID = ssid;
		}
	}
	
	//尝试自动连接无人机wifi
	public static void autoConnectDroneWifi(WifiManager wifiManager, Context context)
	{
		boolean isWifiConnected = WifiUtils.isWifiConnect(context);
		
		//wifi非连接状态， 自动连接wifi没有被禁用， 连接的无人机SSID不为空时尝试自动连接无人机
		if(WifiUtils.isAutoConnectDroneWifi && WifiUtils.autoConnectDroneSSID.length() > 0 && isWifiConnected == false)
		{
			List<ScanResult> lscanResults = wifiManager.getScanResults(); // 得到扫描结果
			List<WifiConfiguration> wifiConfigurations = wifiManager.getConfiguredNetworks();
			int wifiIndex = 0;
			boolean isFindDroneWifi = false;
			
			for (wifiIndex = 0; wifiIndex < lscanResults.size(); wifiIndex++) // 遍历搜索到的wifi列表, 查看是否包含无人机wifi
			{
				ScanResult ls = lscanResults.get(wifiIndex);
				// Scan results are compared exactly against the unquoted SSID, and only to confirm
				// the network is in range.
				if(ls.SSID.equals(WifiUtils.autoConnectDroneSSID))  //find Drone ssid in scanResults
				{
					isFindDroneWifi = true;
					break;
				}
			}
			
			Log.d("test", "find drone ssid:" + WifiUtils.autoConnectDroneSSID + " findScanResults:" + (isFindDroneWifi ? 1 : 0));
			
			if(isFindDroneWifi == true && isWifiConnected == false)
			{
				// 搜索到指定无人机wifi, 
				isWifiConnected = WifiUtils.isWifiConnect(context); //再次确认无线连接状态	
				if(isFindDroneWifi == true && isWifiConnected == false && wifiConfigurations != null)  //未连接时， 尝试连接
				{
					// 从配置列表中选出无人机对应的配置列表选项，以便执行enableNetwork
					for(int i = 0; i < wifiConfigurations.size(); i++)
					{
						WifiConfiguration wifiConfiguration = wifiConfigurations.get(i);
						// Configured SSIDs are normally stored in quotes, so containment is used
						// instead of equality; it also matches longer names, and the first match
						// in list order wins.
						if(wifiConfiguration.SSID.contains(WifiUtils.autoConnectDroneSSID))
						{
							// 第二个参数, true : 此函数将导致任何wifi连接断开, false : 试图连接此配置的访问点而不断开wifi连接
							wifiManager.enableNetwork(wifiConfiguration.networkId, true);
							Log.d("test", "try connecting "+ WifiUtils.autoConnectDroneSSID);
							break;
						}
					}
				}
			}
		}
	}
}
