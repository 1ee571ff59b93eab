package webflow.util;

/**
   A singly linked queue of ListItems. removeItem matches on the wrapped object, so a new
   ListItem around the same object removes the one that was added.
*/
public class List {

    ListItem head = null;
    ListItem tail = null;
    int      size = 0;

    public List(){
    }

    public synchronized void addItem(ListItem item){
	item.successor = null;
	if(tail == null) head = item;
	else tail.successor = item;
	tail = item;
	size++;
    }

    public synchronized void removeItem(ListItem item){
	ListItem previous = null;
	for(ListItem i = head; i != null; previous = i, i = i.successor){
	    if(i.object == item.object){
		if(previous == null) head = i.successor;
		else previous.successor = i.successor;
		if(tail == i) tail = previous;
		size--;
		return;
	    }
	}
    }

    public synchronized int getSize(){
	return size;
    }

    public synchronized ListItem peekItem(){
	return head;
    }
}
