/*
 * Wraps a string array with its length; the array constructor copies the element references into a
 * fresh array.
 */
package webflow;

public class Stringobj 	{
	int strleng;
	String[] str;
	
	public Stringobj(int len) 	{
		strleng = len; str = new String[strleng];
	}
	public Stringobj(String [] s) {
 	  strleng = s.length;
 	 	str = new String[strleng];
 	 	for (int i=0; i<strleng; i++)  str[i]=s[i];
  }
 	
	public String getstr(int x)	{
		return str[x];
	}
	public void setstr(String s, int i){
		// Indexes at or past the length are ignored without error.
		if (i < strleng)	{
		System.out.println(s);
		str[i] = new String(s);	
		}
	}
	public void setlen(int len)	{
		// Warning: we don't preserve existing strings
		str = new String[len];
		strleng = len;
	}
	public int getlen()	{
		return strleng;
	}
}
