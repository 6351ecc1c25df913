/*
 * Turns any object into a Base64 string and back through Java serialization. The two methods form
 * a pair, and both print a failure and return null instead of throwing.
 */
package com.peltetro.wol;

import android.util.Base64;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

/**
 * 对象 <-> 字符串：Java序列化后的字节用Base64(NO_WRAP)编码
 */
public class SerializeObjUtils {

	/**
	 * An object that is not Serializable, or holds a field that is not, ends in the catch and
	 * yields null.
	 */
	public static String getSerializeString(Object obj) {
		try {
			ByteArrayOutputStream bos = new ByteArrayOutputStream();
			ObjectOutputStream oos = new ObjectOutputStream(bos);
			oos.writeObject(obj);
			// Closing first flushes the object stream's buffered bytes into bos; reading the array
			// before that could give a cut-off payload.
			oos.close();
			return Base64.encodeToString(bos.toByteArray(), Base64.NO_WRAP);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	public static Object unSerializeString(String str) {
		try {
			ObjectInputStream ois = new ObjectInputStream(new ByteArrayInputStream(Base64.decode(str, Base64.NO_WRAP)));
			Object obj = ois.readObject();
			ois.close();
			return obj;
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}
}
