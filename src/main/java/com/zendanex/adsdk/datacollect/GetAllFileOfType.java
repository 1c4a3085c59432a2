/*
 * Collects the stored files of one record type. It scans the app's internal files directory for
 * subdirectories whose names contain both the type and the app key, and gathers their files into a
 * set.
 */
package com.zendanex.adsdk.datacollect;

import android.content.Context;

import com.zendanex.adsdk.utils.Util;

import java.io.File;
import java.util.HashSet;
import java.util.Set;

public class GetAllFileOfType {

	public static File getDiskFilesDir(Context context) {
        return null;
    }
	
	/**
	 * 查找名称同时包含 type 和 app key 的文件夹，返回其中的所有文件
	 */
	public static Set<File> getAllFileOfType(Context context,String type)
	{
		
		 File pathnames[] =context.getFilesDir().listFiles();

		 // Returns null when the files directory cannot be listed, and an empty set when nothing
		 // matches.
		 if(pathnames != null){
		 int n = pathnames.length;

		 Set<File> datas = new HashSet<File>();
		
		for(int i=0; i < n ; i++)
		{
		
			String name = pathnames[i].getName();
			if(pathnames[i].isDirectory() && name.contains(type) && name.contains(Util.getAppKey(context)))
			{
				
				File[] tempFiles = pathnames[i].listFiles();
				if(tempFiles!=null){
					for(int j=0; j< tempFiles.length; j++){
						datas.add(tempFiles[j]);
					}
				}
	
			}
		}
		
		return datas;
		 }else {return null;}	
	}
}
