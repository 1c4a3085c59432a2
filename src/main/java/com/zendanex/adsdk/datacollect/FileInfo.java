/*
 * Keeps process-wide static state that controls uploads. It holds a marker per record type for
 * whether stored files may exist, and a timer that limits how often a flush is allowed. SaveToFile
 * sets a type's marker to 1 after each save. GetInfoFromFile clears the marker once no files of
 * that type remain. canPost combines ADData.canSend with that marker.
 */
package com.zendanex.adsdk.datacollect;

import android.content.Context;

import com.zendanex.adsdk.Contants.ADDataConstants;

public class FileInfo {
	/** 默认 nums[0]对应ad类型、nums[1]对应error类型
	 *所有的nums标志，同Type各项一一对应
	 * 记录各项文件是否存在
	 * 保存文件后置为1
	 * 如果读完文件后为0 表示现在文件下不存在这一类文件了
	 */
	public static int isinit=0;
	/**
	 * Slot i matches Type[i], so only the first two slots are read or written.
	 */
	public static int[] nums = {1,1,1,1,1};
	/**
	 * 发送分析数据时间间隔
	 */
	public static int flushIntervalnoWifi = 1000*60*60;
	public static long firsttime = 0L;
	public static int isCanflushThisTime = 1;
	
	public static final String[] Type ={
		ADDataConstants.AD_TYPE,
		ADDataConstants.ERROR_TYPE
		};
	
	
	/**
	 * Before the first call to this method or to setFileofType, this returns 1, so files left from
	 * an earlier run are still looked for. An unknown type also gets 1.
	 */
	public static int hasFileofType(String type)
	{
		if(isinit!=0){
	
			for(int i=0; i<Type.length; i++){

				if(type.equals(Type[i])){
				
					return nums[i];
				}
			}
		}else{
			isinit=1;
			return 1;
		}
	
		return 1;
	}
	 
	public static void setFileofType(String type,int num)
	{
		if(isinit==0){
			isinit=1;
		}
		for(int i=0; i<Type.length; i++){
			if(type.equals(Type[i])){
				nums[i]=num;
			}
		}
	}
	
	public static void setFlushIntervalnoWifi(int time)
	{
		flushIntervalnoWifi = time;
		System.out.print("sendIntervalnowifi has been modified"+"\n");
		
	}
	
	public static long getFirstTime()
	{
		if(firsttime==0L)
		{
		firsttime = System.currentTimeMillis();	
		}
		return firsttime;
	}
	
	public static void setFirstTime()
	{
		firsttime = System.currentTimeMillis();	
	}
	
	/**
	 * 本次是否可以发送分析数据
	 */
	public static int canflushThisTime()
	{
		// The first call, or the first one after canPost allowed a type, passes at once and
		// restarts the timer. Later calls pass only after flushIntervalnoWifi ms. With the default
		// 3,600,000 ms, a call 59 minutes after the last pass returns 0.
		if(isCanflushThisTime==1)
		{
			setFirstTime();
			isCanflushThisTime=0;
			return 1;
		}
		
		if(System.currentTimeMillis() - getFirstTime() >= flushIntervalnoWifi){
			setFirstTime();
			return 1;
		}else{
			return 0;
		}
	}
	
	/**
	 * type类型是否可以发送、以及是否有文件 可以发送
	 */
	public static int canPost(Context context,String type)
	{
		
		if(ADData.canSend(context,type)){
			// Lets the next canflushThisTime call pass at once.
			isCanflushThisTime=1;
			if(hasFileofType(type)==0)
			{
				return 0;		
			}else{
				return 1;	
			}	
		}else{
			return 0;
		}
		
	}
	
	public static void hasSentFileofType(String type)
	{
		setFileofType(type,0);
		
	}
	
}
