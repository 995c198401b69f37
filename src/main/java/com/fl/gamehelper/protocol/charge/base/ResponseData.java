/*
 * Base for incoming responses, holding the action, an error code and message, an optional
 * decryptor and cache location fields. The engines call decode on the raw body, then pass the
 * result to the subclass's parse. setDecodeError and setExceptionError mark failures with codes -1
 * and -2.
 */
package com.fl.gamehelper.protocol.charge.base;

import java.io.UnsupportedEncodingException;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class ResponseData {
  
  protected String mAction = "";
  /**
   * Starts at -1, the same value setDecodeError writes.
   */
  protected int error_code = -1;
  protected String error = "";
  protected EncryptAndDecrypt encrypt_decrypt_function = null;
  protected boolean isHasCacheFile = false;
  protected String filePath;
  protected String fileName;
  
  public void setEncrypt_decrypt_function(EncryptAndDecrypt aEncrypt_decrypt_function) {
    this.encrypt_decrypt_function = aEncrypt_decrypt_function;
  }
  
  public void setDecodeError()
  {
    error_code = -1;
    error = "decode protocol error or data null";
  }
  
  public void setExceptionError()
  {
    error_code = -2;
    error = "net io exception && net errro ";
  }
  
  public int getError_code() {
    return error_code;
  }

  public String getError() {
    return error;
  }

  public String getmAction() {
    return mAction;
  }

  public void setmAction(String mAction) {
    this.mAction = mAction;
  }

  /**
   * With no decryptor, the input array itself is returned unchanged.
   */
  public byte[] decode(byte[] aSecretData)
  {
    if(encrypt_decrypt_function != null){
      return encrypt_decrypt_function.decrypt(aSecretData);
    }else{
      return aSecretData;
    }
  }
  public abstract void parse(byte[] data);
  
  /**
   * Returns null when the bytes are not a JSON object; errors are printed, not thrown.
   */
  protected JSONObject initJsonObject(byte[] datas) {
    try {
      String object = new String(datas, "UTF-8");
      return new JSONObject(object);
    } catch (UnsupportedEncodingException e) {

      e.printStackTrace();
    } catch (JSONException e) {

      e.printStackTrace();
    }
    return null;

  }
  
  
  
  
  /**
   * 该做一些数据缓存的工作，默认不做
   */
  public void setCachePathAndFileName(String aPath,String aFileName)
  {
    this.filePath = aPath;
    this.fileName = aFileName;
  }
  
  public void storeCache(final byte[] aSecretData)
  {
    
    // Returns early when the cache is flagged as present or no path or name has been set.
    if(isHasCacheFile || this.filePath == null || fileName == null){
      return;
    }
    new Thread(new Runnable() {
      
      @Override
      public void run() {
      }
    }).start();
  }
  
  /**
   * Stores the given path and name even when they are null, and returns false in every case.
   */
  public boolean loadCache(String filePath,String fileName)
  {
    this.fileName = fileName;
    this.filePath = filePath;
    if(filePath == null || fileName == null)
    {
      return false;
    }
    return false;
  }
  
  
}
