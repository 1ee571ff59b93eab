/*
 * Shared colours and fonts for the package and module buttons, the up button, both palette halves
 * and the control panel. A class that implements the interface can use the names unqualified.
 */
package webflow.frontend;

import java.awt.Color;
import java.awt.Font;

public abstract interface UserInterfaceConstants {
	public final static Color Package_Text = Color.black;
	public final static Color Package_ButBckColor = Color.white;
	
	public final static Color Module_Text = Color.black;
	public final static Color Module_ButBckColor = Color.white;
	
	public final static Color UpButton_Text = Color.black;
	public final static Color UpButton_BckColor = Color.white;

	public final static Color UpperPaletteBckColor = Color.black;
	public final static Color LowerPaletteBckColor = Color.white;
	
	public final static Color ControlPanelFgClr = Color.black;
	public final static Color ControlPanelBgClr = Color.white;

	/**
	 * The `Font` objects are built once, when the interface is initialised, so every user shares
	 * the same instances.
	 */
	public final static Font PackageFont = new Font("HELVETICA",Font.BOLD, 12);
	public final static Font ModuleFont = new Font("HELVETICA",Font.ITALIC,12);
	public final static Font UpFont = new Font("HELVETICA",Font.PLAIN,12);
	
}
