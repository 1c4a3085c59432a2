/*
 * Runs as a thread that uploads every stored file of one record type and removes the ones the
 * server accepted. It finds files through GetAllFileOfType, drops any older than
 * ADDataConstants.fileTimeMax, reads each whole file and passes it to
 * FileController.uploadFromFile. Afterwards it resets the ad count if the last uploaded file
 * succeeded. It clears the type's FileInfo marker once no files remain.
 */
package com.zendanex.adsdk.datacollect;

import android.content.Context;

import com.zendanex.adsdk.Contants.ADDataConstants;
import com.zendanex.adsdk.utils.Log;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.util.Iterator;
import java.util.Set;

public class GetInfoFromFile extends Thread {
	public Context context;
	public String type;
	public GetInfoFromFile(Context context,String type){
		this.context = context;
		this.type = type;
	}
	
	@Override
	public void run() {
		super.run();
		// Holds the lock SaveToFile saves under, so no record joins a file between its upload
		// and its deletion.
		synchronized (SaveToFile.class) {
			BufferedInputStream bis = null;
			try{
		
				boolean isClean = false;
			
				Set<File> datas = GetAllFileOfType.getAllFileOfType(context, type);


				Iterator<File> it = datas.iterator();
			
				while( it.hasNext())
				{
			
					File file = it.next();
			
					if(file.exists()){
					
						Log.e("data file path = "+file.getAbsolutePath() + " type = "+type);
					
						// file names end with "_<timestamp>"
						int underscore = file.getName().lastIndexOf("_");
						String time = file.getName().substring(underscore+1);
						// Example: for a file named x_1000, once the clock passes 1000 +
						// 172,800,000 ms the file is older than the two-day default and is deleted
						// without upload. Math.abs also treats timestamps in the future by their
						// distance.
						long age = Math.abs(System.currentTimeMillis() - Long.valueOf(time));
						if(age > ADDataConstants.fileTimeMax)
						{
							Log.e("data too old so delete");
							file.delete();
							continue;
						}
					
						// This is checked per file, so a file skipped here stays on disk for a
						// later run.
						if(!ADData.canSend(context,type)){
							continue;
						}
	
						// The previous file's stream is closed before the next one opens. The last
						// stream is closed in finally.
						if(bis != null){
							bis.close();
						}
						bis = new BufferedInputStream(new FileInputStream(file));
						byte[] content = new byte[(int)file.length()];
					
						int offset = 0;
						int len = content.length;
						boolean isRead = false;
						// read can return fewer bytes than asked, so this loops until the buffer
						// is full. If the stream ends early, isRead stays false and the file is
						// neither sent nor deleted.
						while(true){
							int tempOffset= bis.read(content,offset,len);
							if(tempOffset ==-1)
								break;
							offset += tempOffset;
							len -= tempOffset;
							if(len==0 && offset == content.length){
								isRead =true;
								break;
							}
						}
					
						if(isRead){
						
							boolean sendSuccess =FileController.uploadFromFile(context, content,type);
							if(sendSuccess)
							{
								Log.e("send data success");
								deletefile(file);
								isClean = true;
							}
							else
							{
								isClean=false;
							}
						}
					}
			
				}
			
				if(isClean){
					ADData.setCountOfAd(0);
				
				}
			
				// Scans again so files deleted above are no longer counted.
				Set<File> datatemp = GetAllFileOfType.getAllFileOfType(context, type);
				if(datatemp.isEmpty()){
					FileInfo.hasSentFileofType(type);
				}
			
			}catch (Exception e) {
				e.printStackTrace();
				ADAgent.OnError(context, ADData.errorStackToString(e));
			}
			finally{
				if(bis!=null)
				{
					try {
						bis.close();
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
		}
	}
	
	/**
	 * If delete fails, the file is renamed to a timestamp name and that name is deleted. If the
	 * rename also fails, the file stays and a later run finds it again.
	 */
	public void deletefile(File file){
		boolean deleted = file.delete();
		if(!deleted)
		{
			String tmppath = file.getParent() + File.separator + System.currentTimeMillis();

			File tmpfile = new File(tmppath);
			boolean renamed = file.renameTo(tmpfile);
			if(renamed)
			{
				tmpfile.delete();
				return;
				
			}
		}
		return;
		
	}
	
}
