package app.ui;

import javax.microedition.lcdui.Canvas;

public final class KeyPadMenu
{
    public int height;
    public int originX;
    public int originY;
    public int width;
    public int cellHeight;
    public int cellWidth;
    public int startX, startY;
    public int rowStep;
    public int columnStep;
    public int columnCount;
    public int rowCount;
    public int cellsPerRow;
    public int rowsPerPage;
    public String[] normalLabels;
    public String[] upperLabels;
    public String[] activeLabels;
    private byte[] keyCodes;
    public int selectedIndex = -1;
    public boolean released = false;
    private long holdStart;
    public String[] defaultLabels = { table[18], table[23], table[6], table[17] };
    public byte[] hintCodes = { 4, 7, 0, 2 };
    private String[] altLabels;
    private String[] keyLabels;
    private boolean holding = false;
    private static String[] table;

    public KeyPadMenu()
    {
        if(Alerts.height >= Alerts.width)
        {
            Alerts.portrait = false;
            height = Alerts.height / 6 << 1;
            Alerts.height -= height;
            originX = 0;
            originY = Alerts.height + 4;
            height -= 4;
            width = Alerts.width;
            cellWidth = width / 4;
            cellHeight = height / 2;
            startX = originX;
            startY = originY;
            rowStep = height / 3;
            columnStep = width / 4;
            this.columnCount = 4;
            this.rowCount = 2;
            this.cellsPerRow = 4;
            this.rowsPerPage = 3;
            normalLabels = new String[] { "", table[19], table[15], "", table[21], table[13], table[22], table[24] };
            keyLabels = new String[] { table[10], table[5], table[1], Text.star, table[25], table[27], table[8], Text.hash, table[3], table[4], table[12], "" };
            upperLabels = new String[12];
            for(int i = 0; i < 12; i++)
                upperLabels[i] = keyLabels[i].toUpperCase();
            upperLabels[3] = keyLabels[3];
            altLabels = new String[] { "", "", "", Text.star, "", "", "", Text.hash, "", "", "", "" };
            keyCodes = new byte[] { -6, -1, 0, -7, -3, -2, -4, -5 };
        }
        else
        {
            Alerts.portrait = true;
            width = Alerts.width / 6 << 1;
            Alerts.width -= width + 1;
            originY = 1;
            height = Alerts.canvas.getHeight();
            originX = Alerts.width + 4;
            width -= 4;
            cellWidth = width / 2;
            cellHeight = height / 4;
            startX = originX;
            startY = originY;
            rowStep = height / 4;
            columnStep = width / 3;
            this.columnCount = 2;
            this.rowCount = 4;
            this.cellsPerRow = 3;
            this.rowsPerPage = 4;
            normalLabels = new String[] { "", table[26], table[9], table[19], table[21], table[22], "", table[13] };
            keyLabels = new String[] { table[14], table[0], table[28], table[16], table[7], table[29], table[2], table[11], table[20], Text.hash, "", Text.star };
            upperLabels = new String[12];
            for(int i = 0; i < 11; i++)
                upperLabels[i] = keyLabels[i].toUpperCase();
            upperLabels[11] = keyLabels[11];
            altLabels = new String[] { "", "", "", "", "", "", "", "", "", Text.hash, "", Text.star };
            keyCodes = new byte[] { -7, -5, 0, -1, -3, -4, -6, -2 };
        }
        holdStart = -1L;
        selectLabels();
    }

    private static void triggerSoftKey()
    {
        if(Alerts.menuLevel > 0)
        {
            TextField2.lastMenu.updateMaskedText();
            return;
        }
        if(Dialog.visible)
        {
            Dialog.current().panel.onBack();
            return;
        }
        if(Alerts.state.item != null && Alerts.state.item.label.equals(Text.star))
            Alerts.state.item.command.run2();
    }

    public final void update()
    {
        if(released)
        {
            if(Alerts.hitTest(startX, startY, width, height))
            {
                if(Alerts.pressed)
                {
                    int column = (Alerts.pointerX - startX) / columnStep;
                    selectedIndex = (Alerts.pointerY - startY) / rowStep * cellsPerRow + column;
                    int i = selectedIndex;
                    if(Alerts.portrait && i < 9)
                        Alerts.canvas.keyPressed(i + Canvas.KEY_NUM1);
                    else if(!Alerts.portrait && i % 4 != 3)
                        Alerts.canvas.keyPressed(i + Canvas.KEY_NUM1 - i / 4);
                    else
                        switch(i)
                        {
                        case 3: // '\003'
                            triggerSoftKey();
                            break;

                        case 7: // '\007'
                        case 9: // '\t'
                            released = false;
                            break;

                        case 10: // '\n'
                            Alerts.canvas.keyPressed(Canvas.KEY_NUM0);
                            break;

                        case 11: // '\013'
                            if(Alerts.portrait)
                                triggerSoftKey();
                            else
                                Alerts.canvas.keyPressed(Canvas.KEY_NUM0);
                            break;

                        default:
                            break;
                        }
                    Alerts.pressed = false;
                }
                if(Alerts.released)
                if(selectedIndex != -1)
                {
                    selectedIndex = -1;
                    Alerts.released = false;
                }
            }
            return;
        } else
        if(holding && Alerts.released)
        {
            holding = false;
            if(System.currentTimeMillis() / 10L - holdStart > 40L)
            {
                TextField2.cycleCaseMode();
                selectLabels();
            } else
            {
                selectedIndex = -1;
                released = true;
            }
        }
        if(Alerts.hitTest(originX, originY, width, height))
        {
            if(Alerts.pressed)
            {
                int column = (Alerts.pointerX - originX) / cellWidth;
                selectedIndex = (Alerts.pointerY - originY) / cellHeight * columnCount + column;
                int i = selectedIndex;
                if(i == 2)
                {
                    holdStart = System.currentTimeMillis() / 10L;
                    holding = true;
                } else
                if(i < keyCodes.length)
                {
                    Alerts.canvas.keyPressed(keyCodes[i]);
                }
                Alerts.pressed = false;
            }
            if(Alerts.released)
            if(selectedIndex != -1)
            {
                int i = selectedIndex;
                if(i != 2 && i < keyCodes.length) 
                    Alerts.canvas.keyReleased(keyCodes[i]);
                selectedIndex = -1;
                Alerts.released = false;
            }
        }
    }

    private void selectLabels()
    {
        switch(TextField2.caseMode)
        {
        case 0: // '\0'
        case 1: // '\001'
            activeLabels = keyLabels;
            break;

        case 2: // '\002'
            activeLabels = upperLabels;
            break;

        case 3: // '\003'
            activeLabels = altLabels;
            break;
        }
    }

    static 
    {
        Static.regClass(5);
        initStrings();
    }
    public static void initStrings() {
        String[] strings = new String[30];
        int count = 0;
        String data = "";
        int length = "".length();
        char chunkLength = '\u0004';
        int pos = -1;
        // each entry is a length char followed by that many encoded chars; two packed segments are read in turn
        outer: while(true)
        {
            pos++;
            String chunk = data.substring(pos, pos + chunkLength);
            int pass = -1;
            while(true)
            {
                String decoded = decodeString(decodeChars(chunk));
                switch(pass)
                {
                case 0:
                    strings[count++] = decoded;
                    if((pos += chunkLength) < length)
                    {
                        chunkLength = data.charAt(pos);
                        break;
                    }
                    table = strings;
                    return;

                default:
                    strings[count++] = decoded;
                    if((pos += chunkLength) < length)
                    {
                        chunkLength = data.charAt(pos);
                        continue outer;
                    }
                    data = "";
                    length = "".length();
                    chunkLength = '\u0004';
                    pos = -1;
                    break;
                }
                pos++;
                chunk = data.substring(pos, pos + chunkLength);
                pass = 0;
            }
        }
    }

    private static char[] decodeChars(String s) {
        char chars[] = s.toCharArray();
        if(chars.length < 2)
            chars[0] = (char)(chars[0] ^ 0x3d);
        return chars;
    }

    private static String decodeString(char chars[]) {
        int i = 0;
        int j = chars.length;
        for(i = 0; i < j; i++)
        {
            int k = i % 7;
            char ch = chars[i];
            char key;
            switch(k)
            {
            case 0: // '\0'
                key = '&';
                break;

            case 1: // '\001'
                key = ':';
                break;

            case 2: // '\002'
                key = 'S';
                break;

            case 3: // '\003'
                key = '"';
                break;

            case 4: // '\004'
                key = 'K';
                break;

            case 5: // '\005'
                key = 'v';
                break;

            case 6: // '\006'
            default:
                key = '=';
                break;
            }
            chars[i] = (char)(ch ^ key);
        }

        return new String(chars);
    }
    public static void clearStrings(){
        table = null;
    }

}
