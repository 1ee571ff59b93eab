package webflow.util;

/**
   One link of a List: the object it wraps and the item after it, null at the end.
*/
public class ListItem {

    Object   object;
    ListItem successor = null;

    public ListItem(Object o){
	object = o;
    }

    public Object getObject(){
	return object;
    }

    public ListItem getSuccessor(){
	return successor;
    }
}
