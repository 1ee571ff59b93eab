package webflow.frontend.WFtree;

import java.awt.BorderLayout;
import java.awt.Button;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Event;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.Label;
import java.awt.Panel;
import java.awt.ScrollPane;
import java.util.Hashtable;
import java.util.Stack;
import java.util.Vector;

import uci.graphedit.Palette;

import webflow.frontend.ActionCreateWebNode;
import webflow.frontend.ModuleTree;
import webflow.frontend.ModuleTreeItem;
import webflow.frontend.UserInterfaceConstants;
import webflow.frontend.WebEditor;

/**
 * Module palette: one level of the module tree at a time, as a scrollable list of package and
 * module buttons under a black strip with an Up button and the name of the level. A package
 * button goes into that package and Up goes back; a module button starts placing a node of the
 * module's description class.
 */
public class PaletteScrollTreeView extends Palette implements UserInterfaceConstants {

    private WebEditor editor;
    private Frame frame;
    private int width, height;
    private ModuleTreeItem current;
    private Stack parents = new Stack();
    private Hashtable buttonItems = new Hashtable();
    private Button upButton;
    private Label levelLabel;
    private Panel list;
    private ScrollPane scroller;

    public PaletteScrollTreeView(WebEditor ed, ModuleTree tree, int w, int h, Frame f) {
	editor = ed;
	width = w;
	height = h;
	frame = f;
	setLayout(new BorderLayout());

	Panel upper = new Panel();
	upper.setBackground(UpperPaletteBckColor);
	upper.setLayout(new BorderLayout());
	upButton = new Button("Up");
	upButton.setForeground(UpButton_Text);
	upButton.setBackground(UpButton_BckColor);
	upButton.setFont(UpFont);
	upper.add("West", upButton);
	levelLabel = new Label();
	levelLabel.setForeground(Color.white);
	levelLabel.setFont(UpFont);
	upper.add("Center", levelLabel);
	add("North", upper);

	list = new Panel();
	list.setBackground(LowerPaletteBckColor);
	scroller = new ScrollPane();
	scroller.setBackground(LowerPaletteBckColor);
	// The list keeps its buttons' height at the top of the view.
	Panel top = new Panel();
	top.setBackground(LowerPaletteBckColor);
	top.setLayout(new BorderLayout());
	top.add("North", list);
	scroller.add(top);
	add("Center", scroller);

	// Element 0 of the tree's items is always the root package.
	current = (ModuleTreeItem) tree.getItems().elementAt(0);
	showLevel();
    }

    public void setFrame(Frame f) {
	frame = f;
    }

    public Dimension getPreferredSize() {
	return new Dimension(width, height);
    }

    private void showLevel() {
	list.removeAll();
	buttonItems.clear();
	Vector items = current.getSubModules();
	list.setLayout(new GridLayout(Math.max(items.size(), 1), 1));
	for (int i = 0; i < items.size(); i++) {
	    ModuleTreeItem item = (ModuleTreeItem) items.elementAt(i);
	    Button b = new Button(item.getClassLabel());
	    if (item.getType() == ModuleTreeItem.PACKAGE) {
		b.setForeground(Package_Text);
		b.setBackground(Package_ButBckColor);
		b.setFont(PackageFont);
	    } else {
		b.setForeground(Module_Text);
		b.setBackground(Module_ButBckColor);
		b.setFont(ModuleFont);
	    }
	    list.add(b);
	    buttonItems.put(b, item);
	}
	levelLabel.setText(" " + current.getClassName());
	upButton.setEnabled(!parents.empty());
	scroller.doLayout();
	validate();
	if (frame != null) frame.validate();
    }

    public boolean action(Event e, Object arg) {
	if (e.target == upButton) {
	    if (!parents.empty()) {
		current = (ModuleTreeItem) parents.pop();
		showLevel();
	    }
	    return true;
	}
	ModuleTreeItem item = (ModuleTreeItem) buttonItems.get(e.target);
	if (item == null)
	    return false;
	if (item.getType() == ModuleTreeItem.PACKAGE) {
	    parents.push(current);
	    current = item;
	    showLevel();
	} else {
	    editor.executeAction(new ActionCreateWebNode(item.getModuleDescClass(), null, false, item), e);
	}
	return true;
    }
}
