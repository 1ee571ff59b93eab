/*
 * Holds a fixed-length array of strings with its length kept in strleng; setlen throws away the
 * old contents, and setstr ignores an index at or past that length.
 */
package webflow.modules.demo.collab;

public class Stringobj{
	int strleng;
	String str[];
	public Stringobj(int len){
		strleng = len;
		str = new String[strleng];
		}
	public Stringobj(String[] arg){
		strleng =arg.length;
		str = new String[strleng];
		for (int i=0;i<strleng;i++){
			str[i] = arg[i];}
			}
	public String getstr(int i){
		return str[i];}
	public void setstr(String set,int i){
		if (i<strleng){
	            System.out.println(set);
			str[i]= new String(set);}}
	public void setlen(int i){
	    	str = new String[i];
        	strleng = i;	
        }
	public int getlen(){
		return strleng;}}
