import java.io.InputStream;

/**
 * Decode and GetFile
 */
 
 public class KPDecoder
 {
	/**
	 * An array of Persian/Arabic characters used for keypad output.
	*/

	public static char[][] chars = {{'چ','ج','ح','خ','ه','ع','غ','ف','ق','ث','ص','ض'},
                                    {'گ','ك','م','ن','ت','ا','ل','ب','ي','س','ش','و'},
									{'ئ','د','ذ','ر','ز','ط','ظ','پ','ژ','آ','أ','إ'}};

	/**
	 * Maps single codes to Persian/Arabic characters one at a time. Every source code is below 127
	 * and no replacement produces a code that a later line replaces, so the order of lines does
	 * not matter. Latin capitals and a to j never survive decoding.
	 */
	public static String DecodeStream(String istream) {
	istream = istream.replace((char)126,'ة'); //replace for ~
	istream = istream.replace((char)94,'ژ'); //replace for ^
	istream = istream.replace((char)17,'،'); //replace for DC1
	istream = istream.replace((char)38,'؟'); //replace for &
	istream = istream.replace((char)1,')'); //replace for SOH
	istream = istream.replace((char)4,'('); //replace for EOT
	istream = istream.replace((char)14,'ء');
	istream = istream.replace((char)15,'آ');
	istream = istream.replace((char)26,'أ');
	istream = istream.replace((char)22,'ؤ');
	istream = istream.replace((char)27,'إ');
	istream = istream.replace((char)21,'ئ');
	istream = istream.replace((char)2,'ا');
	istream = istream.replace((char)3,'ب');
	istream = istream.replace((char)5,'پ');
	istream = istream.replace((char)7,'ت');
	istream = istream.replace((char)8,'ث');
	istream = istream.replace((char)11,'ج');
	istream = istream.replace((char)12,'چ');
	istream = istream.replace((char)65,'ح');
	istream = istream.replace((char)66,'خ');
	istream = istream.replace((char)67,'د');
	istream = istream.replace((char)68,'ذ');
	istream = istream.replace((char)69,'ر');
	istream = istream.replace((char)70,'ز');
	istream = istream.replace((char)71,'س');
	istream = istream.replace((char)72,'ش');
	istream = istream.replace((char)73,'ص');
	istream = istream.replace((char)74,'ض');
	istream = istream.replace((char)75,'ط');
	istream = istream.replace((char)76,'ظ');
	istream = istream.replace((char)77,'ع');
	istream = istream.replace((char)78,'غ');
	istream = istream.replace((char)79,'ف');
	istream = istream.replace((char)80,'ق');
	istream = istream.replace((char)81,'ك');
	istream = istream.replace((char)82,'ك');
	istream = istream.replace((char)83,'گ');
	istream = istream.replace((char)84,'ل');
	istream = istream.replace((char)85,'م');
	istream = istream.replace((char)86,'ن');
	istream = istream.replace((char)87,'ه');
	istream = istream.replace((char)88,'و');
	istream = istream.replace((char)89,'ي');
	istream = istream.replace((char)90,'ي');
	istream = istream.replace((char)106,'٠'); 
	istream = istream.replace((char)105,'١'); 
	istream = istream.replace((char)104,'٢'); 
	istream = istream.replace((char)103,'٣'); 
	istream = istream.replace((char)102,'٤'); 
	istream = istream.replace((char)101,'٥'); 
	istream = istream.replace((char)100,'٦'); 
	istream = istream.replace((char)99,'٧'); 
	istream = istream.replace((char)98,'٨'); 
	istream = istream.replace((char)97,'٩');

	return istream;
	}		
		
	/**
	 * Reads a class-path resource and turns the bytes into a string with the default encoding;
	 * decode runs DecodeStream on it. Returns null when the resource is missing or reading throws.
	 */
	public String GetFileStream(String file, boolean decode) {
		InputStream inputStream = getClass().getResourceAsStream(file);

		if (inputStream != null) {
			try {
				byte[] data = null;
				// available() is taken as the file length; a file of 47000 bytes or more is cut to
				// its first 47000 bytes.
				int size = inputStream.available();
				if (size < 47000)
					data = new byte[size];
				else {
					System.out.println(file+" This file lenght is out of range!. File lenght is: "+size);
					data = new byte[47000];
				}
				// Reads until data is full, since one read may return fewer bytes; an empty resource
				// gives an empty string.
				int nletters = 0;
				int n;
				while (nletters < data.length && (n = inputStream.read(data, nletters, data.length - nletters)) > 0)
					nletters += n;
				inputStream.close();

				if (decode) {
					return DecodeStream(new String(data,0,nletters));
				}

				return new String(data,0,nletters);
			}
			catch (Exception m) {System.out.println(m.getMessage()); return null;}
		}
		else {System.out.println(file+" Can't found this file!. Use keep decode: "+decode); return null;}
	}
 }
