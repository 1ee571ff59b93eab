/*
 * Builds an in-memory tree of WebFlow packages and modules from a text file at a URL. load reads
 * the file line by line and hands each line to parseInsertItem. That method walks from the root
 * item down the dotted class name, reuses package items that already exist, creates the missing
 * ones, and adds the module as a leaf. The static currentItem is shared with the editor: an action
 * stores the chosen item there just before a node is created, and the new node reads it.
 */
package webflow.frontend;

import java.io.DataInputStream;
import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Enumeration;
import java.util.Stack;
import java.util.StringTokenizer;
import java.util.Vector;

/**
  This is a tree of modules, loaded line by line from a text file at a URL.
  Each line holds a class name, a server, a description class and an optional label;
  only classes under webflow.modules are placed on the tree, one level per package
  name. Having loaded the tree in memory one can query it for the classname of a
  particular module and other information.
*/

public class ModuleTree implements UserInterfaceDebug{


    public static  ModuleTreeItem currentItem = null;

    private  String      name;
    private  String      url;
    /**
     * Element 0 is always the root package item labelled modules; all other items hang beneath it.
     */
    private  Vector      items;
    /**
     * Deepest name seen: the number of dot-separated parts in a module's full name minus one, so
     * webflow.modules.image.Blur gives 3.
     */
    private  int         maxLevel;


    public ModuleTree(String N, String U){
        name   = new String(N);
        url    = new String(U);
        items = new Vector();
        // Create a tree root ( without parent )
        ModuleTreeItem i = new ModuleTreeItem(ModuleTreeItem.PACKAGE,"modules",null,null,"modules");
        items.insertElementAt(i,0);
    }

    public Vector getItems(){
        return items;
    }

    private  void parseInsertItem(String str){

        // Empty lines and lines with fewer than three fields are skipped; fields past the fourth
        // are ignored.
        if(str.length() == 0) return;

        StringTokenizer  stk = new StringTokenizer(str); // default set of delimiters
        if( stk.countTokens() < 3){
            return;
        }
        String fullName = stk.nextToken();
        String server = stk.nextToken();
        String descClass = stk.nextToken();
        String label = null;
        if(stk.hasMoreTokens()){
            label = stk.nextToken();
        }
           
        StringTokenizer stk1 = new StringTokenizer(fullName.replace('.',' '));
        int tokenCount  = stk1.countTokens() - 1;
        int pos         = 0;
        String className,packageName;

        // Only names whose first two parts are webflow and modules are placed; pos then starts at
        // 2, the index of the first part below them.
        if(stk1.nextToken().equals("webflow") == false)  return; // not a WebFlow module
        else if(stk1.nextToken().equals("modules") == true) pos += 2;
        else return;  // not our business

        className = new String("webflow.modules");
        boolean  flag;
        Enumeration  m;
        ModuleTreeItem item, saveitem = null;

        item = (ModuleTreeItem)items.elementAt(0);
        maxLevel = Math.max(maxLevel,tokenCount);
        packageName = stk1.nextToken();
        // Trace for webflow.modules.image.Blur: tokenCount is 3. At pos 2, className becomes
        // webflow.modules.image, and a package item labelled image is found or made under the
        // root. At pos 3, className is the full name and Blur is added as a module.
        for(;pos <= tokenCount; pos++){
            className += "."+packageName;

	    if(pos == tokenCount){ // at the end

                flag = false;
                // A module whose full class name is already under this package is not added again,
                // so duplicate lines change nothing.
                if(item.getSubModules() != null){
                    m      = item.getSubModules().elements();
                    while((!flag)&&(m.hasMoreElements())){ // look through item array of subnames
                        if(((ModuleTreeItem)m.nextElement()).getClassName().equals(className) == true){ 
                            flag = true;
                        }
                    }
                }
                if(!flag){
                    item.addSubItem(new ModuleTreeItem(ModuleTreeItem.MODULE,
                          className,server,descClass,(label == null) ? packageName : label)); 
                }
                return;
            }

            flag = false;
            if(item.getSubModules() != null){
                m = item.getSubModules().elements();
                while((!flag)&&(m.hasMoreElements())){
                  // If no child matches, saveitem ends at the last child, but the new package item
                  // below replaces it before use.
                  saveitem = (ModuleTreeItem)m.nextElement();
                  if(saveitem.getClassName().equals(className) == true){
                      flag = true;
                  }
                }
            }
            if(!flag){
                // A new package item takes the server of the line that first needed it.
                saveitem = new ModuleTreeItem(ModuleTreeItem.PACKAGE, className,server,null,packageName);
                item.addSubItem(saveitem);
            }

            item = saveitem;
            packageName = stk1.nextToken();
	}
    }


    /**
     * Prints the tree depth-first from the root; children are pushed in order, so they print in
     * reverse order.
     */
    private  void  printMe(){
        Stack            stack = new Stack();
        ModuleTreeItem   item;
        Vector           names;

        item = (ModuleTreeItem)items.elementAt(0);

        if(item != null) stack.push(item);
        else System.out.println(" Root is empty ");

        while(stack.empty() != true){
          item = (ModuleTreeItem)stack.pop();
          if(item != null){
              System.out.println("\n\n Class Name :"+item.getClassName());
              System.out.println(" Label      :"+item.getClassLabel());
              System.out.println(" Server     :"+item.getServer());
              System.out.println(" DescClass  :"+item.getModuleDescClass());
              names = item.getSubModules();
              if(names == null){ 
                 System.out.println(" Class itself ");
              }
              else{ 
                 System.out.println(" PACKAGE ");
              }
              if(names != null){
                  Enumeration  m = names.elements();
                  while(m.hasMoreElements()){
                      stack.push(m.nextElement());
                  }
              }
          }
        }
    }

    public int   getHeight(){
        return maxLevel;
    }


    /**
     * Returns false on a malformed URL, a failure to open the stream, or a read error; lines
     * parsed before a read error stay in the tree.
     */
    public  boolean  load(){

       URL    moduletreeurl = null;
       DataInputStream  is  = null;

       try{
          moduletreeurl = new URL(url);
        }
        catch(MalformedURLException ex){
          System.out.println(" Can't open ModulelTree URL = "+url);
          ex.printStackTrace();
          return false;
        }

        try{
          if(moduletreeurl != null){
            is = new DataInputStream(moduletreeurl.openStream());
          }
        }
        catch(IOException ex){
          System.out.println(" Can't open stream to ModuleTree URL = "+url);
          ex.printStackTrace();
          return false;
        }

        if(is != null){
          String line;
          try{
            line = is.readLine();
            while(line != null){
              parseInsertItem(line);
              line = is.readLine();
            }
          }
          catch(IOException e){
              System.out.println(" Read error"+e);
              e.printStackTrace();
              return false;
          }
        }
        return true;
    }


    public static void main (String[] args){

      ModuleTree mt;

      mt = new ModuleTree("demo","http://modules.example:9080/modules.txt");

      if(mt.load() == true){
          System.out.println("it is loaded");
          mt.printMe();
          System.out.println("The height of the tree is "+mt.getHeight());
      }

    }
}
