/*
 * Base for outgoing requests: subclasses supply the URL and payload bytes, and encode passes the
 * payload through the optional encryptor.
 */
package com.fl.gamehelper.protocol.charge.base;

public abstract class RequestData {
  protected String mUrl;
  protected String mAction;
  protected EncryptAndDecrypt encrypt_decrypt_function = null;
  
  public void setEncrypt_decrypt_function(EncryptAndDecrypt aEncrypt_decrypt_function) {
    this.encrypt_decrypt_function = aEncrypt_decrypt_function;
  }

  //在子类中实现
  public abstract String getServerUrl();
  /**
   * With no encryptor, a null payload stays null, which the engines treat as a request without a
   * body.
   */
  public byte[] encode()
  {
    if(encrypt_decrypt_function != null){
      return encrypt_decrypt_function.encrypt(getDataBytes());
    }else{
      return getDataBytes();
    }
  }
  public abstract byte[] getDataBytes();
  
  public void setmUrl(String mUrl) {
    this.mUrl = mUrl;
  }

}
