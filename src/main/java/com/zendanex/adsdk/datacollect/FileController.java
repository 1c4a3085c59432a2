/*
 * Prepares one stored record file and posts it. The record type picks an encryption mode in a
 * Status, and content over 150 bytes is compressed. ADData.PreSendWrap then writes a header from
 * that Status ahead of the body, and HttpUtil.postContent sends the result. If the content is
 * still larger than ADDataConstants.fileMax, only a short error report is posted, and the method
 * returns true.
 */
package com.zendanex.adsdk.datacollect;

import android.content.Context;

import com.zendanex.adsdk.Contants.ADDataConstants;
import com.zendanex.adsdk.utils.CompressUtil;
import com.zendanex.adsdk.utils.HttpUtil;
import com.zendanex.adsdk.utils.Log;

import java.io.ByteArrayOutputStream;
import java.net.HttpURLConnection;

public class FileController {

	/**
	 * 读取内置存储里面的文件 发送到服务器
	 * @param contentByte 文件中得数据
	 * @param type 是广告还是误信息
	 * @return 上传是否成功
	 */
	public static boolean  uploadFromFile(Context context, byte[] contentByte, String type){
		boolean isSuccess = true;
		Status status = new Status();
		// Ad records read from a file get mode 3. Any other type that needs wrapping gets mode 1,
		// and the rest are left unencrypted.
		if(ADData.needSafeWrap(type)){
			if(type.equals(ADDataConstants.AD_TYPE))
			{
				status.setEncrypted(Status.ENCRYPT_AD_POST_FROM_FILE);
			}else{
				status.setEncrypted(Status.ENCRYPT_BLOWFISH);
			}
			
		}else{
			status.setEncrypted(Status.ENCRYPT_NOT);
		}
		
		status.setCompressed(false);

		
		// Example: a 151-byte record is compressed and flagged as compressed, while a 150-byte
		// record is sent as it is.
		if(contentByte.length > 150)
		{
			Log.e(type +" data from file len too long , compress ");
			contentByte = CompressUtil.compress(contentByte);
			status.setCompressed(true);
			
		}

		// This check runs after compression, so the limit applies to the bytes actually sent.
		if(contentByte.length > ADDataConstants.fileMax)
		{
		    HttpUtil.postContent(ADDataConstants.httpServerHost, com.zendanex.adsdk.utils.Util.getDUID( context), ADDataConstants.httpParamOfError, (type + "length is too big " + contentByte.length ).getBytes());
			
		}else{
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			
			// The header goes into the buffer first and the content follows, so both go out as one
			// array.
			ADData.PreSendWrap(baos,status);
			try {
				baos.write(contentByte);
				contentByte = baos.toByteArray();
			} catch (Exception e) {
				e.printStackTrace();
				ADAgent.OnError(context, ADData.errorStackToString(e));
				return false;
			}
			
			// A type that is neither ad nor error leaves this parameter null.
			String httpParamOfType = null;
			if(type.equals(ADDataConstants.AD_TYPE))
				{
					httpParamOfType = ADDataConstants.httpParamOfAd;
				}else if(type.equals(ADDataConstants.ERROR_TYPE))
				{
					httpParamOfType = ADDataConstants.httpParamOfError;
				}
			int responseCode = HttpUtil.postContent(ADDataConstants.httpServerHost, com.zendanex.adsdk.utils.Util.getDUID( context),httpParamOfType , contentByte);
			// Any response other than 200 returns false, and the caller then keeps the file.
			if(responseCode != HttpURLConnection.HTTP_OK)
				isSuccess =  false;
		}
		return isSuccess;
		
	}
}
