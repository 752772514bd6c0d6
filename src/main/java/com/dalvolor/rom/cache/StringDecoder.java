/*
 * Decodes URL-safe Base64 text, optionally prefixed by one "@", into a string using the platform
 * default charset.
 */
package com.dalvolor.rom.cache;

import android.util.Base64;

public class StringDecoder {
  public static String decodeBase64(String encoded)
  {
    try
    {
      String base64Coded;
      if (encoded.startsWith("@"))
      {
        base64Coded = encoded.replaceFirst("@", "");
      }
      else
      {
        base64Coded = encoded;
      }
      byte[] data = Base64.decode(base64Coded, Base64.URL_SAFE | Base64.NO_WRAP);
      String retString = new String(data);
      return retString;
    }
    catch (Exception e)
    {
      // Null or malformed input yields an empty string.
      return "";
    }
  }
    
}
