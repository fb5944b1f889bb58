package com.sylavio.did_alone.setting;

import android.app.Activity;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

/**
 * Palette of 140 hex colour strings that rows refer to by 1-based position. It is created with new
 * and used as a plain helper, so addColorList must run before any lookup.
 */
public class ColorValue extends Activity {
    /**
     * Starts empty; until addColorList runs, every positive index is past the end and getColorList
     * returns "".
     */
    List<String> colorList = new ArrayList<String>();

    /**
     * Appends all entries in a fixed order, and each entry's position is its lookup number.
     * Inserting or reordering changes which colour every stored index means. Calling this twice
     * doubles the list, so indexes 141 to 280 repeat the palette.
     */
    public void addColorList(){

            colorList.add("#FF0000"); //Red
            colorList.add("#DC143C"); //Crimson
            colorList.add("#B22222"); //FireBrick
            colorList.add("#800000"); //Maroon
            colorList.add("#8B0000"); //DarkRed
            colorList.add("#A52A2A"); //Brown
            colorList.add("#A0522D"); //Sienna
            colorList.add("#8B4513"); //SaddleBrown
            colorList.add("#CD5C5C"); //IndianRed
            colorList.add("#BC8F8F"); //RosyBrown
            colorList.add("#F08080"); //LightCoral
            colorList.add("#FA8072"); //Salmon
            colorList.add("#E9967A"); //DarkSalmon
            colorList.add("#FF7F50"); //Coral
            colorList.add("#FF6347"); //Tomato
            colorList.add("#F4A460"); //SandyBrown
            colorList.add("#FFA07A"); //LightSalmon
            colorList.add("#CD853F"); //Peru
            colorList.add("#D2691E"); //Chocolate
            colorList.add("#FF4500"); //OrangeRed
            colorList.add("#FFA500"); //Orange
            colorList.add("#FF8C00"); //DarkOrange
            colorList.add("#D2B48C"); //Tan
            colorList.add("#FFDAB9"); //PeachPuff
            colorList.add("#FFE4C4"); //Bisque
            colorList.add("#FFE4B5"); //Moccasin
            colorList.add("#FFDEAD"); //NavajoWhite
            colorList.add("#F5DEB3"); //Wheat
            colorList.add("#DEB887"); //BurlyWood
            colorList.add("#B8860B"); //DarkGoldenRod
            colorList.add("#DAA520"); //GoldenRod
            colorList.add("#FFD700"); //Gold
            colorList.add("#FFFF00"); //Yellow
            colorList.add("#FAFAD2"); //LightGoldenRodYellow
            colorList.add("#EEE8AA"); //PaleGoldenRod
            colorList.add("#F0E68C"); //Khaki
            colorList.add("#BDB76B"); //DarkKhaki
            colorList.add("#7CFC00"); //LawnGreen
            colorList.add("#ADFF2F"); //GreenYellow
            colorList.add("#7FFF00"); //Chartreuse
            colorList.add("#00FF00"); //Lime
            colorList.add("#32CD32"); //LimeGreen
            colorList.add("#9ACD32"); //YellowGreen
            colorList.add("#808000"); //Olive
            colorList.add("#6B8E23"); //OliveDrab
            colorList.add("#556B2F"); //DarkOliveGreen
            colorList.add("#228B22"); //ForestGreen
            colorList.add("#006400"); //DarkGreen
            colorList.add("#008000"); //Green
            colorList.add("#2E8B57"); //SeaGreen
            colorList.add("#3CB371"); //MediumSeaGreen
            colorList.add("#8FBC8F"); //DarkSeaGreen
            colorList.add("#90EE90"); //LightGreen
            colorList.add("#98FB98"); //PaleGreen
            colorList.add("#00FF7F"); //SpringGreen
            colorList.add("#00FA9A"); //MediumSpringGreen
            colorList.add("#008080"); //Teal
            colorList.add("#008B8B"); //DarkCyan
            colorList.add("#20B2AA"); //LightSeaGreen
            colorList.add("#66CDAA"); //MediumAquaMarine
            colorList.add("#5F9EA0"); //CadetBlue
            colorList.add("#4682B4"); //SteelBlue
            colorList.add("#7FFFD4"); //AquaMarine
            colorList.add("#B0E0E6"); //PowderBlue
            colorList.add("#AFEEEE"); //PaleTurquoise
            colorList.add("#ADD8E6"); //LightBlue
            colorList.add("#B0C4DE"); //LightSteelBlue
            colorList.add("#87CEEB"); //SkyBlue
            colorList.add("#87CEFA"); //LightSkyBlue
            colorList.add("#48D1CC"); //MediumTurquoise
            colorList.add("#40E0D0"); //Turquoise
            colorList.add("#00CED1"); //DarkTurquoise
            // Aqua and Cyan share one value, so indexes 73 and 74 give the same colour. Fuchsia
            // and Magenta, at 102 and 103 below, do the same.
            colorList.add("#00FFFF"); //Aqua
            colorList.add("#00FFFF"); //Cyan
            colorList.add("#00BFFF"); //DeepSkyBlue
            colorList.add("#1E90FF"); //DodgerBlue
            colorList.add("#6495ED"); //CornflowerBlue
            colorList.add("#4169E1"); //RoyalBlue
            colorList.add("#0000FF"); //Blue
            colorList.add("#0000CD"); //MediumBlue
            colorList.add("#000080"); //Navy
            colorList.add("#00008B"); //DarkBlue
            colorList.add("#191970"); //MidnightBlue
            colorList.add("#483D8B"); //DarkSlateBlue
            colorList.add("#6A5ACD"); //SlateBlue
            colorList.add("#7B68EE"); //MediumSlateBlue
            colorList.add("#9370DB"); //MediumPurple
            colorList.add("#9932CC"); //DarkOrchid
            colorList.add("#9400D3"); //DarkViolet
            colorList.add("#8A2BE2"); //BlueViolet
            colorList.add("#BA55D3"); //MediumOrchid
            colorList.add("#DDA0DD"); //Plum
            colorList.add("#E6E6FA"); //Lavender
            colorList.add("#D8BFD8"); //Thistle
            colorList.add("#DA70D6"); //Orchid
            colorList.add("#EE82EE"); //Violet
            colorList.add("#4B0082"); //Indigo
            colorList.add("#8B008B"); //DarkMagenta
            colorList.add("#800080"); //Purple
            colorList.add("#C71585"); //MediumVioletRed
            colorList.add("#FF1493"); //DeepPink
            colorList.add("#FF00FF"); //Fuchsia
            colorList.add("#FF00FF"); //Magenta
            colorList.add("#FF69B4"); //HotPink
            colorList.add("#DB7093"); //PaleVioletRed
            colorList.add("#FFB6C1"); //LightPink
            colorList.add("#FFC0CB"); //Pink
            colorList.add("#FFE4E1"); //MistyRose
            colorList.add("#FFEBCD"); //BlanchedAlmond
            colorList.add("#FFFFE0"); //LightYellow
            colorList.add("#FFF8DC"); //Cornsilk
            colorList.add("#FAEBD7"); //AntiqueWhite
            colorList.add("#FFEFD5"); //PapayaWhip
            colorList.add("#FFFACD"); //LemonChiffon
            colorList.add("#F5F5DC"); //Beige
            colorList.add("#FAF0E6"); //Linen
            colorList.add("#FDF5E6"); //OldLace
            colorList.add("#E0FFFF"); //LightCyan
            colorList.add("#F0F8FF"); //AliceBlue
            colorList.add("#F5F5F5"); //WhiteSmoke
            colorList.add("#FFF0F5"); //LavenderBlush
            colorList.add("#FFFAF0"); //FloralWhite
            colorList.add("#F5FFFA"); //MintCream
            colorList.add("#F8F8FF"); //GhostWhite
            colorList.add("#F0FFF0"); //Honeydew
            colorList.add("#FFF5EE"); //Seashell
            colorList.add("#FFFFF0"); //Ivory
            colorList.add("#F0FFFF"); //Azure
            colorList.add("#FFFAFA"); //Snow
            colorList.add("#FFFFFF"); //White
            colorList.add("#DCDCDC"); //Gainsboro
            colorList.add("#D3D3D3"); //LightGrey
            colorList.add("#C0C0C0"); //Silver
            colorList.add("#A9A9A9"); //DarkGray
            colorList.add("#778899"); //LightSlateGray
            colorList.add("#708090"); //SlateGray
            colorList.add("#808080"); //Gray
            colorList.add("#696969"); //DimGray
            colorList.add("#2F4F4F"); //DarkSlateGray
            // Last entry, index 140: "140" gives "#000000" and "141" gives "".
            colorList.add("#000000"); //Black
    }

    // index is 1-based; returns "" when it is past the end of the list
    public String getColorList(String index){
        String result = null;
        try{
            int indexList = colorList.size();
            // Text that is not an int, including null, throws here. The catch then leaves result
            // null, so callers get null rather than "".
            int i = Integer.parseInt(index);
            // Only the upper bound is checked. "0" or a negative number reaches get(i-1) below,
            // which throws, and the call again returns null. Example: "1" gives "#FF0000".
            if(i > indexList){
                result = "";
            }
            else{
                result = colorList.get(i-1);
            }
        }
        catch (Exception e){
            e.printStackTrace();
            // Created with new, this activity has no context to show a toast with.
            if (getBaseContext() != null)
                Toast.makeText(this, e.getMessage(), Toast.LENGTH_SHORT).show();
        }
        return result;
    }
}
