package com.zendanex.adsdk.datacollect;

import android.content.Context;

import com.zendanex.adsdk.utils.Log;
import com.zendanex.adsdk.utils.Util;

import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;

public class SaveToFile extends Thread {
	public String fileName;
	public byte[] info;
	public Context context;
	public String type;
	public SaveToFile(Context context,String fileName, byte[] info, String type){
		this.context = context;
		this.fileName = fileName;
		this.info = info;
		this.type = type;
	}
	@Override
	public void run() {
		super.run();
		
		// Saves and uploads of event files take turns (GetInfoFromFile holds the same lock), so no
		// record is added to a file between its upload and its deletion.
		synchronized (SaveToFile.class) {
			BufferedOutputStream bos = null;
		
			ByteArrayOutputStream baos = null;
				try {
					// The leading dot hides the folder. Its name must keep the app key and type for
					// GetAllFileOfType to find it.
					String dirName = context.getFilesDir().getAbsolutePath()+"/."+context.getPackageName()+ Util.getAppKey(context)+type;
	                Log.e("save file in dirPath = "+dirName+ "type = " + type);
					File dir = new File(dirName);
			
				
					if(!dir.exists())
					dir.mkdir();
			
				
					baos = new ByteArrayOutputStream();
				
						String filePath = dirName+"/."+fileName;

						File file = new File(filePath);
					
							// preWrap output goes only at the start of a new file. If preWrap fails,
							// no file is made, so the next save starts it with its header.
							if(!file.exists()){
								if(!ADData.preWrap(baos, null,context)) return;
								file.createNewFile();
							}
					
						ADData.changeName(file.length());
						baos.write(info);
					
						// Opened in append mode, so records already in the file are kept.
						bos = new BufferedOutputStream(new FileOutputStream(file,true));

					
						bos.write(baos.toByteArray());
						bos.flush();
						Log.e("save file success");
					
						// Tells FileInfo that this type has files waiting, so canPost returns 1.
						FileInfo.setFileofType(type, 1); 

					
				} catch (Exception e) {
					ADAgent.OnError(context, ADData.errorStackToString(e));
					e.printStackTrace();
				}
				finally{
					try {
					
						if(baos!=null){
							baos.close();
						}
					
						if(bos!=null){
							bos.close();
						}
					
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
		}
	}
	
}
