/*
 * Supplies a palette of named colors as public constants, each created once when the class is
 * loaded and shared by every caller. Every value is a packed RGB integer passed to the Color(int)
 * constructor, which takes red from bits 16-23, green from bits 8-15 and blue from bits 0-7 and
 * makes the color fully opaque. The class has no state or methods, so there is no call order to
 * respect; the message box code reads three of these fields to build its cycling list of button
 * colors.
 */
package ibm.upgrader.awt;

import java.awt.Color;

/**
 * Certain colors that we might like to use in UI elements but which are not
 * provided by Java.
 */
public class DesignerColor {

	/**
	 * Because the fields are final and Color is immutable, one instance can be shared across
	 * components, and changing a value here changes it for every user at once. As an example of
	 * the packing, 0x123456 would yield red 0x12 (18), green 0x34 (52) and blue 0x56 (86).
	 */
	public final static Color AQUAMARINE  			= new Color(0x70db93);
	public final static Color BAKERS_CHOCOLATE  	= new Color(0x5c3317);
	public final static Color BLUE_VIOLET  			= new Color(0x9f5f9f);
	public final static Color BRASS  				= new Color(0xb5a642);
	public final static Color BRIGHT_GOLD  			= new Color(0xd9d919);
	public final static Color BROWN  				= new Color(0xa62a2a);
	public final static Color BRONZE  				= new Color(0x8c7853);
	public final static Color BRONZE_II  			= new Color(0xa67d3d);
	public final static Color CADET_BLUE  			= new Color(0x5f9f9f);
	public final static Color COOL_COPPER  			= new Color(0xd98719);
	public final static Color COPPER  				= new Color(0xb87333);
	/**
	 * Holds the same integer as ORANGE, so the two compare equal with equals() yet are distinct
	 * objects; a test with == would tell them apart.
	 */
	public final static Color CORAL  				= new Color(0xff7f00);
	public final static Color CORN_FLOWER_BLUE  	= new Color(0x42426f);	
	/**
	 * Same packed value as VERY_DARK_BROWN, so the two names give equal colors.
	 */
	public final static Color DARK_BROWN  			= new Color(0x5c4033);
	public final static Color DARK_GREEN  			= new Color(0x2f4f2f);
	public final static Color DARK_GREEN_COPPER  	= new Color(0x4a766e);
	public final static Color DARK_OLIVE_GREEN  	= new Color(0x4f4f2f);
	public final static Color DARK_ORCHID  			= new Color(0x9932cd);	
	public final static Color DARK_PURPLE  			= new Color(0x871f78);
	/**
	 * Third entry in the message box button color cycle, after FOREST_GREEN and MANDARIAN_ORANGE,
	 * so a fourth button wraps back to FOREST_GREEN.
	 */
	public final static Color DARK_SLATE_BLUE  		= new Color(0x6b238e);
	public final static Color DARK_SLATE_GREY  		= new Color(0x2f4f4f);	
	public final static Color DARK_TAN  			= new Color(0x97694f);
	public final static Color DARK_TURQUOISE  		= new Color(0x7093db);	
	public final static Color DARK_WOOD  			= new Color(0x855e42);
	public final static Color DIM_GREY  			= new Color(0x545454);	
	public final static Color DUSTY_ROSE  			= new Color(0x856363);
	public final static Color FELDSPAR  			= new Color(0xd19275);
	public final static Color FIREBRICK  			= new Color(0x8e2323);	
	/**
	 * First color handed out by MessageBoxBase.getNextButtonColor, whose index starts at -1 per
	 * box, so each message box's first button takes this color.
	 */
	public final static Color FOREST_GREEN  		= new Color(0x238e23);
	public final static Color GOLD  				= new Color(0xcd7f32);
	public final static Color GOLDENROD  			= new Color(0xdbdb70);		
	public final static Color GREY  				= new Color(0xc0c0c0);	
	public final static Color GREEN_COPPER  		= new Color(0x527f76);
	public final static Color GREEN_YELLOW  		= new Color(0x93db70);	
	public final static Color HUNTER_GREEN  		= new Color(0x216e21);
	public final static Color INDIAN_RED  			= new Color(0x4e2f2f);
	public final static Color KHAKI  				= new Color(0x9f9f5f);
	public final static Color LIGHT_BLUE  			= new Color(0xc0d9d9);
	public final static Color LIGHT_GREY  			= new Color(0xa8a8a8);
	public final static Color LIGHT_STEEL_BLUE  	= new Color(0x8f8fbd);
	public final static Color LIGHT_WOOD  			= new Color(0xe9c2a6);
	public final static Color LIME_GREEN  			= new Color(0x32cd32);
	/**
	 * Second button color in the message box cycle; renaming this field means updating that array
	 * as well.
	 */
	public final static Color MANDARIAN_ORANGE  	= new Color(0xe47833);
	public final static Color MAROON  				= new Color(0x8e236b);
	public final static Color MEDIUM_AQUAMARINE  	= new Color(0x32cd99);
	public final static Color MEDIUM_BLUE  			= new Color(0x3232cd);
	public final static Color MEDIUM_FOREST_GREEN  	= new Color(0x6b8e23);
	public final static Color MEDIUM_GOLDENROD  	= new Color(0xeaeaae);

	public final static Color MEDIUM_ORCHID  		= new Color(0x9370db);
	public final static Color MEDIUM_SEA_GREEN  	= new Color(0x426f42);
	public final static Color MEDIUM_SLATE_BLUE  	= new Color(0x7f00ff);
	public final static Color MEDIUM_SPRING_GREEN  	= new Color(0x7fff00);
	public final static Color MEDIUM_TURQUOISE  	= new Color(0x70dbdb);
	public final static Color MEDIUM_VIOLET_RED  	= new Color(0xdb7093);
	public final static Color MEDIUM_WOOD  			= new Color(0xa68064);
	public final static Color MIDNIGHT_BLUE  		= new Color(0x2f2f4f);
	public final static Color NAVY_BLUE  			= new Color(0x23238e);
	public final static Color NEON_BLUE  			= new Color(0x4d4dff);
	public final static Color NEON_PINK  			= new Color(0xff6ec7);
	public final static Color NEW_MIDNIGHT_BLUE  	= new Color(0x00009c);
	public final static Color NEW_TAN  				= new Color(0xebc79e);
	public final static Color OLD_GOLD  			= new Color(0xcfb53b);	
	/**
	 * Equal to CORAL by value; see the note there.
	 */
	public final static Color ORANGE  				= new Color(0xff7f00);
	public final static Color ORANGE_RED  			= new Color(0xff2400);
	public final static Color ORCHID  				= new Color(0xdb70db);
	public final static Color PALE_GREEN  			= new Color(0x8fbc8f);
	public final static Color PINK  				= new Color(0xbc8f8f);	
	public final static Color PLUM  				= new Color(0xeaadea);
	public final static Color QUARTZ  				= new Color(0xd9d9f3);
	public final static Color RICH_BLUE  			= new Color(0x5959ab);
	public final static Color SALMON  				= new Color(0x6f4242);
	public final static Color SCARLET  				= new Color(0x8c1717);
	public final static Color SEA_GREEN  			= new Color(0x238e68);
	public final static Color SEMI_SWEET_CHOCOLATE  = new Color(0x6b4226);
	public final static Color SIENNA  				= new Color(0x8e6b23);	
	public final static Color SILVER  				= new Color(0xe6e8fa);
	public final static Color SKY_BLUE  			= new Color(0x3299cc);
	public final static Color SLATE_BLUE  			= new Color(0x007fff);
	public final static Color SPICY_PINK  			= new Color(0xff1cae);
	public final static Color SPRING_GREEN  		= new Color(0x00ff7f);
	public final static Color STEEL_BLUE  			= new Color(0x236b8e);
	public final static Color SUMMER_SKY  			= new Color(0x38b0de);
	public final static Color TAN  					= new Color(0xdb9370);	
	public final static Color THISTLE  				= new Color(0xd8bfd8);
	public final static Color TURQUOISE  			= new Color(0xadeaea);
	/**
	 * Equal to DARK_BROWN by value.
	 */
	public final static Color VERY_DARK_BROWN  		= new Color(0x5c4033);
	public final static Color VERY_LIGHT_GREY  		= new Color(0xcdcdcd);
	public final static Color VIOLET  				= new Color(0x4f2f4f);	
	public final static Color VIOLET_RED  			= new Color(0xcc3299);
	public final static Color WHEAT  				= new Color(0xd8d8bf);
	/**
	 * MessageBoxBase refers to these fields by name, so their order in this list carries no
	 * meaning for that code.
	 */
	public final static Color YELLOW_GREEN  		= new Color(0x99cc32);

}
