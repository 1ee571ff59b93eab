/*
 * One node of the module tree: either a package, which owns a vector of child items, or a module,
 * a leaf naming a class, its server and a description class.
 */
package webflow.frontend;

import java.io.IOException;
import java.io.OutputStream;
import java.util.StringTokenizer;
import java.util.Vector;

public class ModuleTreeItem{

   public static final  int          PACKAGE   = 0;
   public static final  int          MODULE    = 1;
   public static final  int          UNDEFINED = -1;

   private  int         Type = UNDEFINED; // package or module
   private  String      className; // to be used for creation
   private  String      descName;
   private  String      classLabel;  // for label look
   private  String      serverName;
   private  Vector      subModules; // each contains a ModuleTreeItem

   /**
    * An unknown type becomes UNDEFINED, a null label becomes Unknown, and only PACKAGE items get a
    * child vector; other null arguments leave their fields null.
    */
   public ModuleTreeItem(int T, String C, String S, String D, String L){
       switch(T){
           case PACKAGE:Type = PACKAGE;
           break;
           case MODULE:Type = MODULE;
           break;
           default:Type= UNDEFINED;
       }
       if(C != null) className = new String(C);
       if(S != null) serverName= new String(S);
       if(D != null) descName  = new String(D);
       if(L != null) classLabel= new String(L);
       else classLabel = new String("Unknown");
       if(Type == PACKAGE) subModules = new Vector();
   }

   public String getClassName(){
       return className;
   }

   public String getClassLabel(){
       return classLabel;
   }

   public String getServer(){
       return serverName;
   }

   public String getModuleDescClass(){
       return descName;
   }


   /**
    * Items of any other type silently drop the child.
    */
   public void addSubItem(ModuleTreeItem item){
       if(Type == PACKAGE) subModules.addElement(item);
   }


   /**
    * Null for non-packages, which ModuleTree uses to tell leaves from packages.
    */
   public Vector  getSubModules(){
       if(Type == PACKAGE) return subModules;
       else return null;
   }


   public   int getType(){
       return Type;
   }


   /**
    * Drops the last dotted part: webflow.modules.image.Blur gives webflow.modules.image, and a
    * one-part name such as the root's modules gives null.
    */
   public String getPackageName(){
       String str;

       str  = null;


       StringTokenizer stk = new StringTokenizer(className.replace('.',' '));

       if(stk.countTokens() > 1){
           str = stk.nextToken();
           while(stk.countTokens()>1) str += "."+stk.nextToken();
       }

      return str;
   }


   public void printMe(OutputStream os){
       
       String str = "   Classname : "+getClassName()+"\n";
       String str1 = " PackageName : "+((getPackageName() != null)? getPackageName(): "")+"\n";  
       String str2 = "        Type : ";

       if(Type == PACKAGE) str2 +="PACKAGE";
         else if(Type == MODULE) str2+="MODULE";
              else str2 += "UNKNOWN";
       str2 += "\n\n\n";
       // Each line is written as a full 150-byte block, with the unused tail left as zero bytes;
       // the deprecated getBytes keeps only the low byte of each character.
       byte[] buf = new byte[150];
       byte[] buf1= new byte[150];
       byte[] buf2= new byte[150];
       str.getBytes(0, str.length(),buf,0);
       str1.getBytes(0, str1.length(),buf1,0);
       str2.getBytes(0, str2.length(),buf2,0);

       try{
           os.write(buf);
           os.write(buf1);
           os.write(buf2);
       }
       catch(IOException ex){
           System.out.println("IOException is raised!"+ex);
           ex.printStackTrace();
       }
   }
}
