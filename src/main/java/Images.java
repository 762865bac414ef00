import java.awt.Color;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Point;
import java.awt.image.PixelGrabber;

public class Images
{
    public static boolean initialized = false;
    public static char     highBit          = 0x8000;
    public static char     shiftBits        = 8;
    public static char     indexMask        = (char) ((0xFFFF << shiftBits) ^ highBit);
    public static char     cellMask         = (char) (0xFFFF ^ indexMask ^ highBit);
    public static char     inverseCellMask  = (char) (0xFFFF ^ cellMask);
    public static char     inverseIndexMask = (char) (0xFFFF ^ indexMask);
    public static char     inverseHighBit   = (char) (0xFFFF ^ highBit);

    public static final Image[]   charImages;

    static
    {
        charImages = new Image[64];
    }

    public static Point selectedPoint = new Point();

    public static int   drawColor;
    public static int   pixelValue;

    public static Entity[]      cells;

    public static int           radiusMin;
    public static int           radiusMid;
    public static int           radiusMed;
    public static int           radiusMax;

    public static Image         reptonR0;
    public static Image         reptonR1;
    public static Image         reptonR2;
    public static Image         reptonR3;
    public static Image         reptonR4;
    public static Image         reptonR5;
    public static Image         reptonR6;
    public static Image         reptonR7;
    public static Image         reptonC0;
    public static Image         reptonC1;
    public static Image         reptonCr0;
    public static Image         reptonCr1;
    public static Image         earthN;
    public static Image         earthE;
    public static Image         earthS;
    public static Image         earthW;
    public static Image         fungusN;
    public static Image         fungusE;
    public static Image         fungusS;
    public static Image         fungusW;
    public static Image         fungusN0;
    public static Image         fungusN1;
    public static Image         fungusN2;
    public static Image         fungusN3;
    public static Image         fungusN4;
    public static Image         fungusN5;
    public static Image         fungusN6;
    public static Image         fungusN7;
    public static Image         fungusW0;
    public static Image         fungusW1;
    public static Image         fungusW2;
    public static Image         fungusW3;
    public static Image         fungusW4;
    public static Image         fungusW5;
    public static Image         fungusW6;
    public static Image         fungusW7;
    public static Image         explodeImage;
    public static Image         edgeImage;
    public static Image         monster;
    public static Image         evilMonster;
    public static Image         bigRock;
    public static Image         spirit0;
    public static Image         spirit1;
    public static Image         spirit2;
    public static Image         spirit3;
    public static Image         spirit4;
    public static Image         ladybird0;
    public static Image         ladybird1;
    public static Image         ladybird2;
    public static Image         ladybird3;
    public static Image         ladybird4;
    public static Image         spider0;
    public static Image         spider1;
    public static Image         spider2;
    public static Image         spider3;
    public static Image         spider4;
    public static Image         snakeTail0W;
    public static Image         snakeTail1W;
    public static Image         snakeTail2W;
    public static Image         snakeTail0N;
    public static Image         snakeTail1N;
    public static Image         snakeTail2N;
    public static Image         concertinaN;
    public static Image         concertinaE;
    public static Image         concertinaW;
    public static Image         concertinaS;
    public static Image         concertinaH;
    public static Image         concertinaV;
    public static Image         arrowN;
    public static Image         arrowW;

    public static void initCells()
    {
        if (!initialized)
        {
            cells = new Entity[198];
            int index = cells.length;
            while (--index >= 0)
            {
                cells[index] = new Entity((char) index, 0);
            }

            cells['+'] = new PointerTile('+', 513);
            cells['\u008E'] = new ShooterTileC('\u008E', 0);
            cells['\u008D'] = new ShooterTileB('\u008D', 0);
            cells['\u008F'] = new ShooterTileA('\u008F', 135102494, 8388608);
            cells['K'] = new SpinnerTile('K', 30, 10485760);
            cells['\u008A'] = new ShieldTile('\u008A', 135004190, 8388608);
            cells['\u009C'] = new RingTile('\u009C', 134217758, 10485760);
            cells['\u009D'] = new PillarTile('\u009D', 134217758, 10485760);
            cells['\u009E'] = new SpikeTile('\u009E', 134217758, 10485760);
            cells['\u009F'] = new DiagonalZoneTile('\u009F', 134217758, 10485760);
            cells['\u00A0'] = new StartZoneTile('\u00A0', 134217758, 10485760);
            cells['\u00A1'] = new HomeZoneTile('\u00A1', 134217758, 10485760);

            cells['\u0086'] = new TriggerTile('\u0086', 470040606, 0);
            cells['\u0089'] = new ClickableEntity('\u0089', 470040606, 0);
            cells['\u0087'] = new PickupTileC('\u0087', 470040606, 0);
            cells['\u00BD'] = new PickupTileB('\u00BD', 470040606, 0);
            cells['\u0088'] = new PickupTileA('\u0088', 470040606, 0);

            for (index = 96; --index >= 80;)
            {
                cells[index] = new DirectionalTile((char) index, 31458816,
                        0x00200000);
            }

            reptonR0 = loadImage("repton_r0");
            reptonR1 = loadImage("repton_r1");
            reptonR2 = loadImage("repton_r2");
            reptonR3 = loadImage("repton_r3");
            reptonR4 = loadImage("repton_r4");
            reptonR5 = loadImage("repton_r5");
            reptonR6 = loadImage("repton_r6");
            reptonR7 = loadImage("repton_r7");
            reptonC0 = loadImage("repton_c0");
            reptonC1 = loadImage("repton_c1");
            reptonCr0 = loadImage("repton_cr0");
            reptonCr1 = loadImage("repton_cr1");
            earthN = loadImage("earth_n");
            earthE = loadImage("earth_e");
            earthS = loadImage("earth_s");
            earthW = loadImage("earth_w");
            fungusN = loadImage("fungus_n");
            fungusE = loadImage("fungus_e");
            fungusS = loadImage("fungus_s");
            fungusW = loadImage("fungus_w");
            loadImage("bee1");
            loadImage("bee2");
            fungusN0 = loadImage("fungus_n0");
            fungusN1 = loadImage("fungus_n1");
            fungusN2 = loadImage("fungus_n2");
            fungusN3 = loadImage("fungus_n3");
            fungusN4 = loadImage("fungus_n4");
            fungusN5 = loadImage("fungus_n5");
            fungusN6 = loadImage("fungus_n6");
            fungusN7 = loadImage("fungus_n7");
            fungusW0 = loadImage("fungus_w0");
            fungusW1 = loadImage("fungus_w1");
            fungusW2 = loadImage("fungus_w2");
            fungusW3 = loadImage("fungus_w3");
            fungusW4 = loadImage("fungus_w4");
            fungusW5 = loadImage("fungus_w5");
            fungusW6 = loadImage("fungus_w6");
            fungusW7 = loadImage("fungus_w7");
            monster = loadImage("monster");
            evilMonster = loadImage("evil_monster");
            spirit0 = loadImage("spirit0");
            spirit1 = loadImage("spirit1");
            spirit2 = loadImage("spirit2");
            spirit3 = loadImage("spirit3");
            spirit4 = loadImage("spirit4");
            ladybird0 = loadImage("ladybird0");
            ladybird1 = loadImage("ladybird1");
            ladybird2 = loadImage("ladybird2");
            ladybird3 = loadImage("ladybird3");
            ladybird4 = loadImage("ladybird4");
            spider0 = loadImage("spider0");
            spider1 = loadImage("spider1");
            spider2 = loadImage("spider2");
            spider3 = loadImage("spider3");
            spider4 = loadImage("spider4");
            snakeTail0W = loadImage("image_snake_tail_0_w");
            snakeTail1W = loadImage("image_snake_tail_1_w");
            snakeTail2W = loadImage("image_snake_tail_2_w");
            snakeTail0N = loadImage("image_snake_tail_0_n");
            snakeTail1N = loadImage("image_snake_tail_1_n");
            snakeTail2N = loadImage("image_snake_tail_2_n");
            explodeImage = loadImage("explode");

            concertinaN = loadImage("concertina_n");
            concertinaE = loadImage("concertina_e");
            concertinaW = loadImage("concertina_w");
            concertinaS = loadImage("concertina_s");
            concertinaH = loadImage("concertina_h");
            concertinaV = loadImage("concertina_v");

            arrowN = loadImage("arrow_n");
            arrowW = loadImage("arrow_w");

            bigRock = loadImage("big_rock");

            edgeImage = explodeImage;

            cells[15].frame = loadImage("earth15");
            cells[95].frame = loadImage("fungus15");
            cells[75].frame = loadImage("diamond");
            cells[143].frame = loadImage("plasma");
            cells[145].frame = loadImage("shell");
            cells[64].frame = loadImage("bearing");
            cells[65].frame = loadImage("brushed_bearing");
            cells[73].frame = loadImage("crystal_ball");
            cells[66].frame = loadImage("oneton");
            cells[68].frame = loadImage("orb");
            cells[71].frame = loadImage("party_balloon");
            cells[72].frame = loadImage("hot_air_balloon");
            cells[70].frame = loadImage("beehive");
            cells[69].frame = loadImage("four_way");
            cells[67].frame = loadImage("bomb");
            cells[78].frame = loadImage("skull");
            cells[148].frame = loadImage("mystical");
            cells[79].frame = loadImage("skull_x_bones");
            cells[74].frame = loadImage("radioactive");
            cells[77].frame = loadImage("blue_lightning");
            cells[119].frame = loadImage("angel");
            cells[76].frame = loadImage("octabulb");
            cells[144].frame = loadImage("pot");
            cells['\u0086'].frame = loadImage("egg_monster");
            cells['\u0087'].frame = loadImage("egg_faberge");
            cells['\u0089'].frame = loadImage("egg_evil");
            cells['\u00BD'].frame = loadImage("egg_lady");
            cells['\u0088'].frame = loadImage("egg_spider");
            cells[147].frame = loadImage("cage");
            cells[149].frame = loadImage("stop");
            cells[163].frame = loadImage("confined_h");
            cells[162].frame = loadImage("confined_v");

            cells[110].frame = loadImage("concertina_nw");
            cells[111].frame = loadImage("concertina_ne");
            cells[112].frame = loadImage("concertina_sw");
            cells[113].frame = loadImage("concertina_se");

            cells[150].frame = loadImage("snake_nw");
            cells[151].frame = loadImage("snake_ne");
            cells[152].frame = loadImage("snake_sw");
            cells[153].frame = loadImage("snake_se");
            cells[154].frame = loadImage("snake_h");
            cells[155].frame = loadImage("snake_v");

            cells[16].frame = loadImage("fir_0");
            cells[17].frame = loadImage("fir_1");
            cells[18].frame = loadImage("fir_2");
            cells[19].frame = loadImage("fir_3");
            cells[20].frame = loadImage("fir_4");
            cells[21].frame = loadImage("fir_5");
            cells[22].frame = loadImage("fir_6");
            cells[23].frame = loadImage("fir_7");
            cells[24].frame = loadImage("fir_8");
            cells[25].frame = loadImage("fir_9");
            cells[26].frame = loadImage("fir_10");
            cells[27].frame = loadImage("fir_11");

            cells[29].frame = loadImage("rock0");
            cells[30].frame = loadImage("rock1");
            cells[31].frame = loadImage("rock2");
            cells[32].frame = loadImage("rock3");
            cells[33].frame = loadImage("rock4");
            cells[34].frame = loadImage("rock5");
            cells[35].frame = loadImage("rock6");
            cells[36].frame = loadImage("rock7");
            cells[37].frame = loadImage("rock8");
            cells[38].frame = loadImage("rock9");
            cells[39].frame = loadImage("rock10");
            cells[40].frame = loadImage("rock11");
            cells[41].frame = loadImage("rock12");
            cells['\u008A'].frame = loadImage("pearl");
            cells['\u008B'].frame = loadImage("oyster");
            cells['\u008C'].frame = loadImage("safe");
            cells['\u008D'].frame = loadImage("key");
            cells['\u008E'].frame = loadImage("hammer");
            cells['\u009C'].frame = loadImage("emerald_0");
            cells['\u009D'].frame = loadImage("emerald_1");
            cells['\u009E'].frame = loadImage("emerald_2");
            cells['\u009F'].frame = loadImage("emerald_3");
            cells['\u00A0'].frame = loadImage("emerald_4");
            cells['\u00A1'].frame = loadImage("emerald_5");

            cells['+'].frame = loadTexture("transporter.gif");

            cells[184].frame = loadImage("lava");

            charImages[0] = loadTexture("bg_brown.jpeg");
            charImages[1] = loadTexture("bg_green.jpeg");
            charImages[2] = loadTexture("bg_red.jpeg");
            charImages[3] = loadTexture("bg_blue.jpeg");

            TextureRegistry.loadAll();

            setCellFlags('*', 33554432);
            setCellFlags('\u00BE', 805306368);
            setCellFlags('\u00C3', 805371904);
            setCellFlags('\u00C4', 568329216);
            setCellFlags('\u00C5', 570426368);
            setCellFlags('\u00BF', 805306368);
            setCellFlags('\u00C0', 805306368);
            setCellFlags('\u00C1', 805306368);
            setCellFlags('\u00C2', 805306368);
            setCellFlags(',', 300941312);
            setCellFlags('>', 300941312);
            setCellFlags('?', 300941312);
            setCellFlags('\u0085', 300941312);
            setCellFlags('\u0084', 300941312);
            setCellFlags('z', 272629784);
            setCellFlags('x', 285212678);
            setCellFlags('{', 270532618);
            setCellFlags('y', 276824084);
            setCellFlags('\u00A6', 283115520);
            setCellFlags('\u00A4', 295698432);
            setCellFlags('\u00A7', 291504128);
            setCellFlags('\u00A5', 297795584);
            setCellFlags('\u0080', 287309826);
            setCellFlags('\u0081', 293601284);
            setCellFlags('\u0082', 274726920);
            setCellFlags('\u0083', 281018384);
            setCellFlags('|', 287309826);
            setCellFlags('}', 293601284);
            setCellFlags('~', 274726920);
            setCellFlags('\u007F', 281018384);
            setCellFlags('-', 281018384);
            setCellFlags('.', 274726920);
            setCellFlags('/', 293601284);
            setCellFlags('0', 287309826);
            setCellFlags('`', 281018384);
            setCellFlags('a', 274726920);
            setCellFlags('b', 293601284);
            setCellFlags('c', 287309826);
            setCellFlags('\u00A8', 281018384);
            setCellFlags('\u00A9', 274726920);
            setCellFlags('\u00AA', 293601284);
            setCellFlags('\u00AB', 287309826);
            setCellFlags('\u00AC', 281018370);
            setCellFlags('\u00AD', 274726916);
            setCellFlags('\u00AE', 293601288);
            setCellFlags('\u00AF', 287309840);
            setCellFlags('\u00B0', 281018384);
            setCellFlags('\u00B1', 274726920);
            setCellFlags('\u00B2', 293601284);
            setCellFlags('\u00B3', 287309826);
            setCellFlags('\u00B9', 281018384);
            setCellFlags('\u00BA', 274726920);
            setCellFlags('\u00BB', 293601284);
            setCellFlags('\u00BC', 287309826);
            setCellFlags('\u00B4', 281018370);
            setCellFlags('\u00B5', 274726916);
            setCellFlags('\u00B6', 293601288);
            setCellFlags('\u00B7', 287309840);
            setCellFlags('\u008C', 268435456);
            setCellFlags('\u0093', 268435456);
            setCellFlags('\u0096', 268435968);
            setCellFlags('\u0097', 268435968);
            setCellFlags('\u0098', 268435968);
            setCellFlags('\u0099', 268435968);
            setCellFlags('\u009A', 268435968);
            setCellFlags('\u009B', 268435968);
            setCellFlags('1', 281018384);
            setCellFlags('2', 274726920);
            setCellFlags('3', 293601284);
            setCellFlags('4', 287309826);
            setCellFlags('5', 299892736);
            setCellFlags('6', 299892736);
            setCellFlags('7', 299892736);
            setCellFlags('8', 299892736);
            setCellFlags('9', 299892736);
            setCellFlags(':', 299892736);
            setCellFlags(';', 299892736);
            setCellFlags('<', 299892736);
            setCellFlags('<', 299892736);
            setCellFlags('\u0095', 268435456);
            setCellFlagsAndState('L', 134479902, 10485760);
            setCellFlagsAndState('M', 30, 8388608);
            setCellFlagsAndState('w', 30, 8388608);
            setCellFlagsAndState('\u0091', 470548510, 8388608);
            setCellFlags('F', 470286366);
            setCellFlagsAndState('D', 168656926, 8388608);
            setCellFlags('E', 470548542);
            setCellFlags('\u00A2', 470548670);
            setCellFlags('\u00A3', 470548606);
            setCellFlagsAndState('\u0092', 168656926, 8388608);
            setCellFlags('@', 470024222);
            setCellFlags('A', 470024222);
            setCellFlags('\u0090', 469762078);
            setCellFlags('\u008B', 470286366);
            setCellFlagsAndState('\u008A', 135004190, 8388608);
            setCellFlagsAndState('I', 134479902, 8388608);
            setCellFlags('B', 406865944);
            setCellFlags('C', 470130718);
            setCellFlags('H', 470548766);
            setCellFlags('G', 470548766);
            setCellFlags('=', 268435486);
            setCellFlags('N', 1566);
            setCellFlags('\u0094', 134808606);
            setCellFlags('O', 1566);
            setCellFlags('J', 134218782);
            setCellFlagsAndState('\u00B8', 1536, 2097152);
            setCellFlagsAndState('h', 513, 1996488704);
            setCellFlagsAndState('i', 513, -1157627904);
            setCellFlagsAndState('j', 513, -587202560);
            setCellFlagsAndState('k', 513, -301989888);
            setCellFlagsAndState('l', 513, 855638016);
            setCellFlagsAndState('m', 513, -872415232);
            setCellFlagsAndState('o', 517, 1426063360);
            setCellFlagsAndState('n', 515, 1711276032);
            setCellFlagsAndState('q', 529, -1728053248);
            setCellFlagsAndState('p', 521, -1442840576);
            setCellFlagsAndState('t', 513, -2013265920);
            setCellFlagsAndState('u', 513, 570425344);
            setCellFlagsAndState('s', 513, 285212672);
            setCellFlagsAndState('r', 513, 1140850688);
            setCellFlags('v', 513);
            setCellFlagsAndState('d', 513, -1224736768);
            setCellFlagsAndState('e', 513, 2063597568);
            setCellFlagsAndState('f', 513, -318767104);
            setCellFlagsAndState('g', 513, -570425344);

            for (index = 16; --index >= 0;)
            {
                setCellFlags((char) index, 31592448);
            }

            for (index = 28; --index >= 16;)
            {
                setCellFlags((char) index, 470581278);
            }

            for (index = 42; --index >= 29;)
            {
                setCellFlags((char) index, 469762078);
            }
        }
    }

    public static void collectTarget(int points)
    {
        PlayerStats playerStats = PlayerStatsPool.pool[0];
        playerStats.level.current.targets.decrementCount(Rockz.grid);
        playerStats.addScore(points);
    }

    public static void refreshAllCells()
    {
        int index = cells.length;

        while (--index >= 0)
        {
            refreshCell(index);
        }
    }

    public static void refreshMetalCells()
    {
        refreshCell(0x000000A8);
        refreshCell(0x000000A9);
        refreshCell(0x000000AA);
        refreshCell(0x000000AB);
        refreshCell(0x000000AC);
        refreshCell(0x000000AD);
        refreshCell(0x000000AE);
        refreshCell(0x000000AF);
    }

    public static void refreshWoodCells()
    {
        refreshCell(0x000000B0);
        refreshCell(0x000000B1);
        refreshCell(0x000000B2);
        refreshCell(0x000000B3);
        refreshCell(0x000000B4);
        refreshCell(0x000000B5);
        refreshCell(0x000000B6);
        refreshCell(0x000000B7);
    }

    public static void refreshRockCells()
    {
        refreshCell(0x00000031);
        refreshCell(0x00000032);
        refreshCell(0x00000033);
        refreshCell(0x00000034);
        refreshCell(0x0000003A);
        refreshCell(0x00000039);
        refreshCell(0x0000003C);
        refreshCell(0x0000003B);
        refreshCell(0x00000035);
        refreshCell(0x00000037);
        refreshCell(0x00000038);
        refreshCell(0x00000036);
        refreshCell(0x0000003D);
    }

    public static void refreshCell(int index)
    {
        Entity cell = cells[index];
        if (cell != null)
        {
            cell.reset();
        }
    }

    public static Image getCellImage(char tile)
    {
        Entity cell = cells[tile & cellMask];
        int tag = cell.tag;

        if ((tag & 0x20100000) != 0)
        {
            if ((tag & 0x00100000) != 0)
            {
                return cell.frame;
            }

            return getBaseImage((char) ((tile & indexMask) >> shiftBits));
        }

        if (cell.frames == null)
        {
            cell.resetFrames();

            if (cell.mask == null)
            {
                cell.allocMask();
            }
        }

        int mapIndex = (tile & indexMask) >> shiftBits;
        int frame = cell.mask[mapIndex];

        // -1 marks a background index that has no frame slot yet.
        if (frame == -1)
        {
            frame = cell.frameCount;
            cell.mask[mapIndex] = (byte) frame;
            cell.growFrames();
        }

        if (cell.frames[frame] == null)
        {
            cell.frames[frame] = createCellImage(tile);
        }

        return cell.frames[frame];
    }

    public static Image getBaseImage(char index)
    {
        if (charImages[index] == null)
        {
            charImages[index] = createBaseImage(index);
        }

        return charImages[index];
    }

    public static Image createBaseImage(char index)
    {
        switch (index)
        {
        case 0:
            return charImages[0];

        case 1:
            return charImages[1];

        case 2:
            return charImages[2];

        case 3:
            return charImages[3];

        case 4:
            return blendImages(charImages[0], charImages[1], 0);

        case 5:
            return blendImages(charImages[0], charImages[1], 1);

        case 6:
            return blendImages(charImages[0], charImages[1], 2);

        case 7:
            return blendImages(charImages[0], charImages[1], 3);

        case 8:
            return blendImages(charImages[0], charImages[1], 4);

        case 9:
            return blendImages(charImages[0], charImages[1], 5);

        case 10:
            return blendImages(charImages[0], charImages[1], 6);

        case 11:
            return blendImages(charImages[0], charImages[1], 7);

        case 12:
            return blendImages(charImages[0], charImages[1], 8);

        case 13:
            return blendImages(charImages[0], charImages[1], 9);

        case 14:
            return blendImages(charImages[0], charImages[1], 10);

        case 15:
            return blendImages(charImages[0], charImages[1], 11);

        case 16:
            return blendImages(charImages[0], charImages[2], 0);

        case 17:
            return blendImages(charImages[0], charImages[2], 1);

        case 18:
            return blendImages(charImages[0], charImages[2], 2);

        case 19:
            return blendImages(charImages[0], charImages[2], 3);

        case 20:
            return blendImages(charImages[0], charImages[2], 4);

        case 21:
            return blendImages(charImages[0], charImages[2], 5);

        case 22:
            return blendImages(charImages[0], charImages[2], 6);

        case 23:
            return blendImages(charImages[0], charImages[2], 7);

        case 24:
            return blendImages(charImages[0], charImages[2], 8);

        case 25:
            return blendImages(charImages[0], charImages[2], 9);

        case 26:
            return blendImages(charImages[0], charImages[2], 10);

        case 27:
            return blendImages(charImages[0], charImages[2], 11);

        case 28:
            return blendImages(charImages[0], charImages[3], 0);

        case 29:
            return blendImages(charImages[0], charImages[3], 1);

        case 30:
            return blendImages(charImages[0], charImages[3], 2);

        case 31:
            return blendImages(charImages[0], charImages[3], 3);

        case 32:
            return blendImages(charImages[0], charImages[3], 4);

        case 33:
            return blendImages(charImages[0], charImages[3], 5);

        case 34:
            return blendImages(charImages[0], charImages[3], 6);

        case 35:
            return blendImages(charImages[0], charImages[3], 7);

        case 36:
            return blendImages(charImages[0], charImages[3], 8);

        case 37:
            return blendImages(charImages[0], charImages[3], 9);

        case 38:
            return blendImages(charImages[0], charImages[3], 10);

        case 39:
            return blendImages(charImages[0], charImages[3], 11);

        case 40:
            return blendImages(charImages[1], charImages[2], 0);

        case 41:
            return blendImages(charImages[1], charImages[2], 1);

        case 42:
            return blendImages(charImages[1], charImages[2], 2);

        case 43:
            return blendImages(charImages[1], charImages[2], 3);

        case 44:
            return blendImages(charImages[1], charImages[2], 4);

        case 45:
            return blendImages(charImages[1], charImages[2], 5);

        case 46:
            return blendImages(charImages[1], charImages[2], 6);

        case 47:
            return blendImages(charImages[1], charImages[2], 7);

        case 48:
            return blendImages(charImages[1], charImages[2], 8);

        case 49:
            return blendImages(charImages[1], charImages[2], 9);

        case 50:
            return blendImages(charImages[1], charImages[2], 10);

        case 51:
            return blendImages(charImages[1], charImages[2], 11);

        case 52:
            return blendImages(charImages[1], charImages[3], 0);

        case 53:
            return blendImages(charImages[1], charImages[3], 1);

        case 54:
            return blendImages(charImages[1], charImages[3], 2);

        case 55:
            return blendImages(charImages[1], charImages[3], 3);

        case 56:
            return blendImages(charImages[1], charImages[3], 4);

        case 57:
            return blendImages(charImages[1], charImages[3], 5);

        case 58:
            return blendImages(charImages[1], charImages[3], 6);

        case 59:
            return blendImages(charImages[1], charImages[3], 7);

        case 60:
            return blendImages(charImages[1], charImages[3], 8);

        case 61:
            return blendImages(charImages[1], charImages[3], 9);

        case 62:
            return blendImages(charImages[1], charImages[3], 10);

        case 63:
            return blendImages(charImages[1], charImages[3], 11);
        }

        return null;
    }

    public static Image createCellImage(char tile)
    {
        Image image = GameControls.gameCanvas.createImage(
                Rockz.viewport.tileWidth, Rockz.viewport.tileHeight);

        Graphics graphics = image.getGraphics();
        char baseIndex = (char) ((tile & indexMask) >> TileGrid.backgroundShift);

        drawBaseImage(graphics, baseIndex);
        drawCellOverlay(graphics, image, tile);

        return image;
    }

    public static void drawBaseImage(Graphics to, char index)
    {
        to.drawImage(getBaseImage(index), 0, 0, null);
    }

    public static void drawCellOverlay(Graphics to, Image image, char tile)
    {
        Image sprite;
        char tileType = (char) (tile & TileGrid.typeMask);

        sprite = cells[tileType].frame;
        if (sprite != null)
        {
            drawImageMode(to, sprite, 0);
        }
        else
        {
            switch (tileType)
            {
            case '\u0000':
            case '\u0001':
            case '\u0002':
            case '\u0003':
            case '\u0004':
            case '\u0005':
            case '\u0006':
            case '\u0007':
            case '\u0008':
            case '\u0009':
            case '\n':
            case '\u000B':
            case '\u000C':
            case '\r':
            case '\u000E':
            case '\u000F':
                drawImageMode(to, cells[15].frame, 0);

                if ((tileType & 1) == 0)
                {
                    drawImageMode(to, earthN, 0);
                }

                if ((tileType & 2) == 0)
                {
                    drawImageMode(to, earthE, 0);
                }

                if ((tileType & 4) == 0)
                {
                    drawImageMode(to, earthS, 0);
                }

                if ((tileType & 8) == 0)
                {
                    drawImageMode(to, earthW, 0);
                }

                break;

            case '-':
                to.drawImage(
                        blendImages(image, cells[44].frame, 13), 0, 0, null);

                break;

            case '.':
                to.drawImage(
                        blendImages(image, cells[44].frame, 12), 0, 0, null);

                break;

            case '/':
                to.drawImage(
                        blendImages(image, cells[44].frame, 15), 0, 0, null);

                break;

            case '0':
                to.drawImage(
                        blendImages(image, cells[44].frame, 14), 0, 0, null);

                break;

            case '1':
                radiusMin = getRadiusMin();
                radiusMid = getRadiusMid();
                radiusMed = getRadiusMed();
                radiusMax = getRadiusMax();
                to.drawImage(
                        blendLitImages(image, cells[63].frame, edgeImage, 19), 0, 0, null);

                break;

            case '2':
                radiusMin = getRadiusMin();
                radiusMid = getRadiusMid();
                radiusMed = getRadiusMed();
                radiusMax = getRadiusMax();
                to.drawImage(
                        blendLitImages(image, cells[63].frame, edgeImage, 18), 0, 0, null);

                break;

            case '3':
                radiusMin = getRadiusMin();
                radiusMid = getRadiusMid();
                radiusMed = getRadiusMed();
                radiusMax = getRadiusMax();
                to.drawImage(
                        blendLitImages(image, cells[63].frame, edgeImage, 17), 0, 0, null);

                break;

            case '4':
                radiusMin = getRadiusMin();
                radiusMid = getRadiusMid();
                radiusMed = getRadiusMed();
                radiusMax = getRadiusMax();
                to.drawImage(
                        blendLitImages(image, cells[63].frame, edgeImage, 16), 0, 0, null);

                break;

            case '5':
                radiusMin = getRadiusMin();
                radiusMid = getRadiusMid();
                radiusMed = getRadiusMed();
                radiusMax = getRadiusMax();
                to.drawImage(
                        blendLitImages(image, cells[63].frame, edgeImage, 22), 0, 0, null);

                break;

            case '6':
                radiusMin = getRadiusMin();
                radiusMid = getRadiusMid();
                radiusMed = getRadiusMed();
                radiusMax = getRadiusMax();
                to.drawImage(
                        blendLitImages(image, cells[63].frame, edgeImage, 23), 0, 0, null);

                break;

            case '7':
                radiusMin = getRadiusMin();
                radiusMid = getRadiusMid();
                radiusMed = getRadiusMed();
                radiusMax = getRadiusMax();
                to.drawImage(
                        blendLitImages(image, cells[63].frame, edgeImage, 21), 0, 0, null);

                break;

            case '8':
                radiusMin = getRadiusMin();
                radiusMid = getRadiusMid();
                radiusMed = getRadiusMed();
                radiusMax = getRadiusMax();
                to.drawImage(
                        blendLitImages(image, cells[63].frame, edgeImage, 20), 0, 0, null);

                break;

            case '9':
                radiusMin = getRadiusMin();
                radiusMid = getRadiusMid();
                radiusMed = getRadiusMed();
                radiusMax = getRadiusMax();
                to.drawImage(
                        blendLitImages(image, cells[63].frame, edgeImage, 28), 0, 0, null);

                break;

            case ':':
                radiusMin = getRadiusMin();
                radiusMid = getRadiusMid();
                radiusMed = getRadiusMed();
                radiusMax = getRadiusMax();
                to.drawImage(
                        blendLitImages(image, cells[63].frame, edgeImage, 27), 0, 0, null);

                break;

            case ';':
                radiusMin = getRadiusMin();
                radiusMid = getRadiusMid();
                radiusMed = getRadiusMed();
                radiusMax = getRadiusMax();
                to.drawImage(
                        blendLitImages(image, cells[63].frame, edgeImage, 26), 0, 0, null);

                break;

            case '<':
                radiusMin = getRadiusMin();
                radiusMid = getRadiusMid();
                radiusMed = getRadiusMed();
                radiusMax = getRadiusMax();
                to.drawImage(
                        blendLitImages(image, cells[63].frame, edgeImage, 25), 0, 0, null);

                break;

            case '=':
                radiusMin = getRadiusMin();
                radiusMid = getRadiusMid();
                radiusMed = getRadiusMed();
                radiusMax = getRadiusMax();
                to.drawImage(
                        blendLitImages(image, cells[63].frame, edgeImage, 24), 0, 0, null);

                break;

            case 'P':
            case 'Q':
            case 'R':
            case 'S':
            case 'T':
            case 'U':
            case 'V':
            case 'W':
            case 'X':
            case 'Y':
            case 'Z':
            case '[':
            case '\\':
            case ']':
            case '^':
            case '_':
                drawImageMode(to, cells[95].frame, 0);

                if ((tileType & 1) == 0)
                {
                    drawImageMode(to, fungusN, 0);
                }

                if ((tileType & 2) == 0)
                {
                    drawImageMode(to, fungusE, 0);
                }

                if ((tileType & 4) == 0)
                {
                    drawImageMode(to, fungusS, 0);
                }

                if ((tileType & 8) == 0)
                {
                    drawImageMode(to, fungusW, 0);
                }

                break;

            case '`':
                to.drawImage(
                        blendImages(image, cells[44].frame, 37), 0, 0, null);

                break;

            case 'a':
                to.drawImage(
                        blendImages(image, cells[44].frame, 38), 0, 0, null);

                break;

            case 'b':
                to.drawImage(
                        blendImages(image, cells[44].frame, 39), 0, 0, null);

                break;

            case 'c':
                to.drawImage(
                        blendImages(image, cells[44].frame, 40), 0, 0, null);

                break;

            case 'd':
                drawImageMode(to, concertinaV, 0);
                drawImageMode(to, concertinaN, 0);
                drawImageMode(to, concertinaS, 0);
                drawImageMode(to, arrowN, 0);

                break;

            case 'e':
                drawImageMode(to, concertinaV, 0);
                drawImageMode(to, concertinaN, 0);
                drawImageMode(to, concertinaS, 0);
                drawImageMode(to, arrowN, 5);

                break;

            case 'f':
                drawImageMode(to, concertinaH, 0);
                drawImageMode(to, concertinaE, 0);
                drawImageMode(to, concertinaW, 0);
                drawImageMode(to, arrowW, 4);

                break;

            case 'g':
                drawImageMode(to, concertinaH, 0);
                drawImageMode(to, concertinaE, 0);
                drawImageMode(to, concertinaW, 0);
                drawImageMode(to, arrowW, 0);

                break;

            case 'h':
                drawImageMode(to, concertinaV, 0);
                drawImageMode(to, concertinaN, 0);

                break;

            case 'i':
                drawImageMode(to, concertinaV, 0);
                drawImageMode(to, concertinaS, 0);

                break;

            case 'j':
                drawImageMode(to, concertinaH, 0);
                drawImageMode(to, concertinaE, 0);

                break;

            case 'k':
                drawImageMode(to, concertinaH, 0);
                drawImageMode(to, concertinaW, 0);

                break;

            case 'l':
                drawImageMode(to, concertinaV, 0);
                drawImageMode(to, concertinaN, 0);
                drawImageMode(to, concertinaS, 0);

                break;

            case 'm':
                drawImageMode(to, concertinaH, 0);
                drawImageMode(to, concertinaE, 0);
                drawImageMode(to, concertinaW, 0);

                break;

            case 'r':
                drawImageMode(to, concertinaH, 0);
                drawImageMode(to, concertinaN, 0);
                drawImageMode(to, concertinaE, 0);
                drawImageMode(to, concertinaW, 0);

                break;

            case 's':
                drawImageMode(to, concertinaV, 0);
                drawImageMode(to, concertinaN, 0);
                drawImageMode(to, concertinaE, 0);
                drawImageMode(to, concertinaS, 0);

                break;

            case 't':
                drawImageMode(to, concertinaH, 0);
                drawImageMode(to, concertinaE, 0);
                drawImageMode(to, concertinaW, 0);
                drawImageMode(to, concertinaS, 0);

                break;

            case 'u':
                drawImageMode(to, concertinaV, 0);
                drawImageMode(to, concertinaN, 0);
                drawImageMode(to, concertinaW, 0);
                drawImageMode(to, concertinaS, 0);

                break;

            case 'v':
                drawImageMode(to, concertinaV, 0);
                drawImageMode(to, concertinaN, 0);
                drawImageMode(to, concertinaE, 0);
                drawImageMode(to, concertinaW, 0);
                drawImageMode(to, concertinaS, 0);

                break;

            case 'x':
                to.drawImage(
                        blendImages(image, cells[44].frame, 30), 0, 0, null);

                break;

            case 'y':
                to.drawImage(
                        blendImages(image, cells[44].frame, 31), 0, 0, null);

                break;

            case 'z':
                to.drawImage(
                        blendImages(image, cells[44].frame, 29), 0, 0, null);

                break;

            case '{':
                to.drawImage(
                        blendImages(image, cells[44].frame, 32), 0, 0, null);

                break;

            case '|':
                to.drawImage(
                        blendImages(image, cells[44].frame, 41), 0, 0, null);

                break;

            case '}':
                to.drawImage(
                        blendImages(image, cells[44].frame, 42), 0, 0, null);

                break;

            case '~':
                to.drawImage(
                        blendImages(image, cells[44].frame, 43), 0, 0, null);

                break;

            case '\u007F':
                to.drawImage(
                        blendImages(image, cells[44].frame, 44), 0, 0, null);

                break;

            case '\u0080':
                to.drawImage(
                        blendImages(image, cells[44].frame, 45), 0, 0, null);

                break;

            case '\u0081':
                to.drawImage(
                        blendImages(image, cells[44].frame, 46), 0, 0, null);

                break;

            case '\u0082':
                to.drawImage(
                        blendImages(image, cells[44].frame, 47), 0, 0, null);

                break;

            case '\u0083':
                to.drawImage(
                        blendImages(image, cells[44].frame, 48), 0, 0, null);

                break;

            case '\u00A4':
                to.drawImage(
                        blendImages(image, cells[44].frame, 34), 0, 0, null);

                break;

            case '\u00A5':
                to.drawImage(
                        blendImages(image, cells[44].frame, 35), 0, 0, null);

                break;

            case '\u00A6':
                to.drawImage(
                        blendImages(image, cells[44].frame, 33), 0, 0, null);

                break;

            case '\u00A7':
                to.drawImage(
                        blendImages(image, cells[44].frame, 36), 0, 0, null);

                break;

            case '\u00A8':
                to.drawImage(
                        blendImages(image, cells[132].frame, 13), 0, 0, null);

                break;

            case '\u00A9':
                to.drawImage(
                        blendImages(image, cells[132].frame, 12), 0, 0, null);

                break;

            case '\u00AA':
                to.drawImage(
                        blendImages(image, cells[132].frame, 15), 0, 0, null);

                break;

            case '\u00AB':
                to.drawImage(
                        blendImages(image, cells[132].frame, 14), 0, 0, null);

                break;

            case '\u00AC':
                to.drawImage(
                        blendImages(image, cells[132].frame, 37), 0, 0, null);

                break;

            case '\u00AD':
                to.drawImage(
                        blendImages(image, cells[132].frame, 38), 0, 0, null);

                break;

            case '\u00AE':
                to.drawImage(
                        blendImages(image, cells[132].frame, 39), 0, 0, null);

                break;

            case '\u00AF':
                to.drawImage(
                        blendImages(image, cells[132].frame, 40), 0, 0, null);

                break;

            case '\u00B0':
                to.drawImage(
                        blendImages(image, cells[62].frame, 13), 0, 0, null);

                break;

            case '\u00B1':
                to.drawImage(
                        blendImages(image, cells[62].frame, 12), 0, 0, null);

                break;

            case '\u00B2':
                to.drawImage(
                        blendImages(image, cells[62].frame, 15), 0, 0, null);

                break;

            case '\u00B3':
                to.drawImage(
                        blendImages(image, cells[62].frame, 14), 0, 0, null);

                break;

            case '\u00B4':
                to.drawImage(
                        blendImages(image, cells[62].frame, 37), 0, 0, null);

                break;

            case '\u00B5':
                to.drawImage(
                        blendImages(image, cells[62].frame, 38), 0, 0, null);

                break;

            case '\u00B6':
                to.drawImage(
                        blendImages(image, cells[62].frame, 39), 0, 0, null);

                break;

            case '\u00B7':
                to.drawImage(
                        blendImages(image, cells[62].frame, 40), 0, 0, null);

                break;

            case '\u00B9':
                to.drawImage(bigRock, 0, 0, null);
                break;

            case '\u00BA':
                to.drawImage(bigRock, -0x40, 0, null);
                break;

            case '\u00BB':
                to.drawImage(bigRock, 0, -0x40, null);
                break;

            case '\u00BC':
                to.drawImage(bigRock, -0x40, -0x40, null);
                break;

            default:
                break;
            }
        }
    }

    public static int getRadiusMin()
    {
        return PlayerStatsPool.pool[0].level.current.radiusMin;
    }

    public static int getRadiusMid()
    {
        return PlayerStatsPool.pool[0].level.current.radiusMid;
    }

    public static int getRadiusMed()
    {
        return PlayerStatsPool.pool[0].level.current.radiusMed;
    }

    public static int getRadiusMax()
    {
        return PlayerStatsPool.pool[0].level.current.radiusMax;
    }

    public static void drawImageMode(
        Graphics to,
        Image  image,
        int    mode)
    {
        int width = Rockz.viewport.tileWidth;
        int height = Rockz.viewport.tileHeight;

        drawColor = 0xFFFFFFFF;

        switch (mode)
        {
        case 0:
            to.drawImage(image, 0, 0, null);
            return;

        case 2:
            to.drawImage(image, 0, 0, width, height, width, height, 0, 0, null);
            return;

        case 3:
            PixelGrabber pixels = new PixelGrabber(
                    image, 0, 0, width, height, ViewMap.tileData, 0, width);

            try
            {
                pixels.grabPixels();
            }
            catch (InterruptedException exception)
            {
                // Do nothing.
            }

            int imageRow = height;
            while (--imageRow >= 0)
            {
                int imageCol = width;
                while (--imageCol >= 0)
                {
                    pixelValue = ViewMap.tileData[imageRow * width + imageCol];

                    if ((pixelValue & 0x0000FF00) != 0)
                    {
                        setDrawColor(to, pixelValue);
                        drawPixel(to, imageRow, imageCol);
                    }
                }
            }

            return;

        case 7:
            pixels = new PixelGrabber(
                    image, 0, 0, width, height, ViewMap.tileData, 0, width);

            try
            {
                pixels.grabPixels();
            }
            catch (InterruptedException exception)
            {
                // Do nothing.
            }

            imageRow = height;
            while (--imageRow >= 0)
            {
                int imageCol = width;
                while (--imageCol >= 0)
                {
                    pixelValue = ViewMap.tileData[imageRow * width + imageCol];

                    if ((pixelValue & 0x0000FF00) != 0)
                    {
                        setDrawColor(to, pixelValue);
                        drawPixel(to, height - imageRow - 1, imageCol);
                    }
                }
            }

            return;

        case 6:
            pixels = new PixelGrabber(
                    image, 0, 0, width, height, ViewMap.tileData, 0, width);

            try
            {
                pixels.grabPixels();
            }
            catch (InterruptedException exception)
            {
                // Do nothing.
            }

            imageRow = height;
            while (--imageRow >= 0)
            {
                int imageCol = width;
                while (--imageCol >= 0)
                {
                    pixelValue = ViewMap.tileData[imageRow * width + imageCol];

                    if ((pixelValue & 0x0000FF00) != 0)
                    {
                        setDrawColor(to, pixelValue);
                        drawPixel(to, imageRow, width - imageCol - 1);
                    }
                }
            }

            return;

        case 5:
            to.drawImage(
                    image, 0, 0, width, height, 0, height, width, 0, null);
            return;

        case 4:
            to.drawImage(image, 0, 0, width, height, width, 0, 0, width, null);
            return;

        case 1:
            pixels = new PixelGrabber(
                    image, 0, 0, width, height, ViewMap.tileData, 0, width);

            try
            {
                pixels.grabPixels();
            }
            catch (InterruptedException exception)
            {
                // Do nothing.
            }

            imageRow = height;
            while (--imageRow >= 0)
            {
                int imageCol = width;
                while (--imageCol >= 0)
                {
                    pixelValue = ViewMap.tileData[imageRow * width + imageCol];

                    if ((pixelValue & 0x0000FF00) != 0)
                    {
                        setDrawColor(to, pixelValue);
                        drawPixel(to, height - imageRow - 1, width - imageCol - 1);
                    }
                }
            }

            return;
        }
    }

    public static Image blendImages(
        Image  image1,
        Image  image2,
        int    mode)
    {
        Image blendedImage = GameControls.gameCanvas.createImage(
                Rockz.viewport.tileWidth, Rockz.viewport.tileHeight);

        Graphics to = blendedImage.getGraphics();
        int imageWidth = Rockz.viewport.tileWidth;
        int imageHeight = Rockz.viewport.tileHeight;
        int swap = 1;

        // Some modes are drawn as a related mode with the two images exchanged.
        switch (mode)
        {
        case 1:
            mode = 0;
            break;

        case 3:
            mode = 2;
            break;

        case 8:
            mode = 4;
            break;

        case 9:
            mode = 5;
            break;

        case 10:
            mode = 6;
            break;

        case 11:
            mode = 7;
            break;

        case 33:
        case 34:
        case 35:
        case 36:
            break;

        case 37:
            mode = 14;
            break;

        case 38:
            mode = 15;
            break;

        case 39:
            mode = 12;
            break;

        case 40:
            mode = 13;
            break;

        case 41:
            mode = 44;
            break;

        case 42:
            mode = 43;
            break;

        case 45:
            mode = 48;
            break;

        case 47:
            mode = 46;
            break;

        default:
            swap = 0;
            break;
        }

        if (swap != 0)
        {
            Image temp = image1;
            image1 = image2;
            image2 = temp;
        }

        drawColor = 0xFFFFFFFF;

        PixelGrabber pixels = new PixelGrabber(
                image1, 0, 0, imageWidth, imageHeight, ViewMap.tileData, 0,
                imageWidth);

        try
        {
            pixels.grabPixels();
        }
        catch (InterruptedException exception)
        {
            // Do nothing.
        }

        PixelGrabber maskPixels = new PixelGrabber(
                image2, 0, 0, imageWidth, imageHeight, ViewMap.tileFlags, 0,
                imageWidth);

        try
        {
            maskPixels.grabPixels();
        }
        catch (InterruptedException exception)
        {
            // Do nothing.
        }

        switch (mode)
        {
        case 0:
        {
            int imageRow = imageHeight;
            while (--imageRow >= 0)
            {
                int imageCol = imageWidth;
                while (--imageCol >= 0)
                {
                    int pixel1 = ViewMap.tileData[imageRow * imageWidth + imageCol];
                    int pixel2 = ViewMap.tileFlags[imageRow * imageWidth + imageCol];
                    int red1 = pixel1 & 0x00FF0000;
                    int green1 = pixel1 & 0x0000FF00;
                    int blue1 = pixel1 & 0x000000FF;
                    int red2 = pixel2 & 0x00FF0000;
                    int green2 = pixel2 & 0x0000FF00;
                    int blue2 = pixel2 & 0x000000FF;
                    int weight = imageCol;

                    pixelValue = red1 * weight + red2 * (63 - weight) >> 6 & 0x00FF0000
                            | green1 * weight + green2 * (63 - weight) >> 6 & 0x0000FF00
                            | blue1 * weight + blue2 * (63 - weight) >> 6 & 0x000000FF;

                    setDrawColor(to, pixelValue);
                    drawPixel(to, imageCol, imageRow);
                }
            }

            break;
        }

        case 2:
        {
            int imageRow = imageHeight;
            while (--imageRow >= 0)
            {
                int imageCol = imageWidth;
                while (--imageCol >= 0)
                {
                    int pixel1 = ViewMap.tileData[imageRow * imageWidth + imageCol];
                    int pixel2 = ViewMap.tileFlags[imageRow * imageWidth + imageCol];
                    int red1 = pixel1 & 0x00FF0000;
                    int green1 = pixel1 & 0x0000FF00;
                    int blue1 = pixel1 & 0x000000FF;
                    int red2 = pixel2 & 0x00FF0000;
                    int green2 = pixel2 & 0x0000FF00;
                    int blue2 = pixel2 & 0x000000FF;
                    int weight = imageRow;

                    pixelValue = red1 * weight + red2 * (63 - weight) >> 6 & 0x00FF0000
                            | green1 * weight + green2 * (63 - weight) >> 6 & 0x0000FF00
                            | blue1 * weight + blue2 * (63 - weight) >> 6 & 0x000000FF;

                    setDrawColor(to, pixelValue);
                    drawPixel(to, imageCol, imageRow);
                }
            }

            break;
        }

        case 4:
        {
            int imageRow = imageHeight;
            while (--imageRow >= 0)
            {
                int imageCol = imageWidth;
                while (--imageCol >= 0)
                {
                    int pixel1 = ViewMap.tileData[imageRow * imageWidth + imageCol];
                    int pixel2 = ViewMap.tileFlags[imageRow * imageWidth + imageCol];
                    int red1 = pixel1 & 0x00FF0000;
                    int green1 = pixel1 & 0x0000FF00;
                    int blue1 = pixel1 & 0x000000FF;
                    int red2 = pixel2 & 0x00FF0000;
                    int green2 = pixel2 & 0x0000FF00;
                    int blue2 = pixel2 & 0x000000FF;
                    int weight = (int) Math.sqrt(imageCol * imageCol + imageRow * imageRow);

                    if (weight > 63)
                    {
                        weight = 63;
                    }

                    pixelValue = red1 * weight + red2 * (63 - weight) >> 6 & 0x00FF0000
                            | green1 * weight + green2 * (63 - weight) >> 6 & 0x0000FF00
                            | blue1 * weight + blue2 * (63 - weight) >> 6 & 0x000000FF;

                    setDrawColor(to, pixelValue);
                    drawPixel(to, imageCol, imageRow);
                }
            }

            break;
        }

        case 5:
        {
            int imageRow = imageHeight;
            while (--imageRow >= 0)
            {
                int imageCol = imageWidth;
                while (--imageCol >= 0)
                {
                    int pixel1 = ViewMap.tileData[imageRow * imageWidth + imageCol];
                    int pixel2 = ViewMap.tileFlags[imageRow * imageWidth + imageCol];
                    int red1 = pixel1 & 0x00FF0000;
                    int green1 = pixel1 & 0x0000FF00;
                    int blue1 = pixel1 & 0x000000FF;
                    int red2 = pixel2 & 0x00FF0000;
                    int green2 = pixel2 & 0x0000FF00;
                    int blue2 = pixel2 & 0x000000FF;
                    int weight = (int) Math.sqrt((63 - imageCol) * (63 - imageCol) +
                            imageRow * imageRow);

                    if (weight > 63)
                    {
                        weight = 63;
                    }

                    pixelValue = red1 * weight + red2 * (63 - weight) >> 6 & 0x00FF0000
                            | green1 * weight + green2 * (63 - weight) >> 6 & 0x0000FF00
                            | blue1 * weight + blue2 * (63 - weight) >> 6 & 0x000000FF;

                    setDrawColor(to, pixelValue);
                    drawPixel(to, imageCol, imageRow);
                }
            }

            break;
        }

        case 6:
        {
            int imageRow = imageHeight;
            while (--imageRow >= 0)
            {
                int imageCol = imageWidth;
                while (--imageCol >= 0)
                {
                    int pixel1 = ViewMap.tileData[imageRow * imageWidth + imageCol];
                    int pixel2 = ViewMap.tileFlags[imageRow * imageWidth + imageCol];
                    int red1 = pixel1 & 0x00FF0000;
                    int green1 = pixel1 & 0x0000FF00;
                    int blue1 = pixel1 & 0x000000FF;
                    int red2 = pixel2 & 0x00FF0000;
                    int green2 = pixel2 & 0x0000FF00;
                    int blue2 = pixel2 & 0x000000FF;
                    int weight = (int) Math.sqrt(imageCol * imageCol +
                            (63 - imageRow) * (63 - imageRow));

                    if (weight > 63)
                    {
                        weight = 63;
                    }

                    pixelValue = red1 * weight + red2 * (63 - weight) >> 6 & 0x00FF0000
                            | green1 * weight + green2 * (63 - weight) >> 6 & 0x0000FF00
                            | blue1 * weight + blue2 * (63 - weight) >> 6 & 0x000000FF;

                    setDrawColor(to, pixelValue);
                    drawPixel(to, imageCol, imageRow);
                }
            }

            break;
        }

        case 7:
        {
            int imageRow = imageHeight;
            while (--imageRow >= 0)
            {
                int imageCol = imageWidth;
                while (--imageCol >= 0)
                {
                    int pixel1 = ViewMap.tileData[imageRow * imageWidth + imageCol];
                    int pixel2 = ViewMap.tileFlags[imageRow * imageWidth + imageCol];
                    int red1 = pixel1 & 0x00FF0000;
                    int green1 = pixel1 & 0x0000FF00;
                    int blue1 = pixel1 & 0x000000FF;
                    int red2 = pixel2 & 0x00FF0000;
                    int green2 = pixel2 & 0x0000FF00;
                    int blue2 = pixel2 & 0x000000FF;
                    int weight = (int) Math.sqrt((63 - imageCol) * (63 - imageCol) +
                            (63 - imageRow) * (63 - imageRow));

                    if (weight > 63)
                    {
                        weight = 63;
                    }

                    pixelValue = red1 * weight + red2 * (63 - weight) >> 6 & 0x00FF0000
                            | green1 * weight + green2 * (63 - weight) >> 6 & 0x0000FF00
                            | blue1 * weight + blue2 * (63 - weight) >> 6 & 0x000000FF;

                    setDrawColor(to, pixelValue);
                    drawPixel(to, imageCol, imageRow);
                }
            }

            break;
        }

        case 12:
        {
            int imageRow = imageHeight;
            while (--imageRow >= 0)
            {
                int imageCol = imageWidth;
                while (--imageCol >= 0)
                {
                    int pixel1 = ViewMap.tileData[imageRow * imageWidth + imageCol];
                    int pixel2 = ViewMap.tileFlags[imageRow * imageWidth + imageCol];
                    int red1 = pixel1 & 0x00FF0000;
                    int green1 = pixel1 & 0x0000FF00;
                    int blue1 = pixel1 & 0x000000FF;
                    int red2 = pixel2 & 0x00FF0000;
                    int green2 = pixel2 & 0x0000FF00;
                    int blue2 = pixel2 & 0x000000FF;
                    int distance = (int) Math.sqrt(imageCol * imageCol +
                            (63 - imageRow) * (63 - imageRow) << 10);
                    int weight;

                    if (distance >= 2048)
                    {
                        weight = 63;
                    }
                    else if (distance < 1984)
                    {
                        weight = 0;
                    }
                    else
                    {
                        weight = (distance - 1984) * 63 >> 6;
                    }

                    pixelValue = red1 * weight + red2 * (63 - weight) >> 6 & 0x00FF0000
                            | green1 * weight + green2 * (63 - weight) >> 6 & 0x0000FF00
                            | blue1 * weight + blue2 * (63 - weight) >> 6 & 0x000000FF;

                    setDrawColor(to, pixelValue);
                    drawPixel(to, imageCol, imageRow);
                }
            }

            break;
        }

        case 13:
        {
            int imageRow = imageHeight;
            while (--imageRow >= 0)
            {
                int imageCol = imageWidth;
                while (--imageCol >= 0)
                {
                    int pixel1 = ViewMap.tileData[imageRow * imageWidth + imageCol];
                    int pixel2 = ViewMap.tileFlags[imageRow * imageWidth + imageCol];
                    int red1 = pixel1 & 0x00FF0000;
                    int green1 = pixel1 & 0x0000FF00;
                    int blue1 = pixel1 & 0x000000FF;
                    int red2 = pixel2 & 0x00FF0000;
                    int green2 = pixel2 & 0x0000FF00;
                    int blue2 = pixel2 & 0x000000FF;
                    int distance = (int) Math.sqrt((63 - imageCol) * (63 - imageCol) +
                            (63 - imageRow) * (63 - imageRow) << 10);
                    int weight;

                    if (distance >= 2048)
                    {
                        weight = 63;
                    }
                    else if (distance < 1984)
                    {
                        weight = 0;
                    }
                    else
                    {
                        weight = (distance - 1984) * 63 >> 6;
                    }

                    pixelValue = red1 * weight + red2 * (63 - weight) >> 6 & 0x00FF0000
                            | green1 * weight + green2 * (63 - weight) >> 6 & 0x0000FF00
                            | blue1 * weight + blue2 * (63 - weight) >> 6 & 0x000000FF;

                    setDrawColor(to, pixelValue);
                    drawPixel(to, imageCol, imageRow);
                }
            }

            break;
        }

        case 14:
        {
            int imageRow = imageHeight;
            while (--imageRow >= 0)
            {
                int imageCol = imageWidth;
                while (--imageCol >= 0)
                {
                    int pixel1 = ViewMap.tileData[imageRow * imageWidth + imageCol];
                    int pixel2 = ViewMap.tileFlags[imageRow * imageWidth + imageCol];
                    int red1 = pixel1 & 0x00FF0000;
                    int green1 = pixel1 & 0x0000FF00;
                    int blue1 = pixel1 & 0x000000FF;
                    int red2 = pixel2 & 0x00FF0000;
                    int green2 = pixel2 & 0x0000FF00;
                    int blue2 = pixel2 & 0x000000FF;
                    int distance = (int) Math.sqrt(imageCol * imageCol + imageRow * imageRow << 10);
                    int weight;

                    if (distance >= 2048)
                    {
                        weight = 63;
                    }
                    else if (distance < 1984)
                    {
                        weight = 0;
                    }
                    else
                    {
                        weight = (distance - 1984) * 63 >> 6;
                    }

                    pixelValue = red1 * weight + red2 * (63 - weight) >> 6 & 0x00FF0000
                            | green1 * weight + green2 * (63 - weight) >> 6 & 0x0000FF00
                            | blue1 * weight + blue2 * (63 - weight) >> 6 & 0x000000FF;

                    setDrawColor(to, pixelValue);
                    drawPixel(to, imageCol, imageRow);
                }
            }

            break;
        }

        case 15:
        {
            int imageRow = imageHeight;
            while (--imageRow >= 0)
            {
                int imageCol = imageWidth;
                while (--imageCol >= 0)
                {
                    int pixel1 = ViewMap.tileData[imageRow * imageWidth + imageCol];
                    int pixel2 = ViewMap.tileFlags[imageRow * imageWidth + imageCol];
                    int red1 = pixel1 & 0x00FF0000;
                    int green1 = pixel1 & 0x0000FF00;
                    int blue1 = pixel1 & 0x000000FF;
                    int red2 = pixel2 & 0x00FF0000;
                    int green2 = pixel2 & 0x0000FF00;
                    int blue2 = pixel2 & 0x000000FF;
                    int distance = (int) Math.sqrt((63 - imageCol) * (63 - imageCol) +
                            imageRow * imageRow << 10);
                    int weight;

                    if (distance >= 2048)
                    {
                        weight = 63;
                    }
                    else if (distance < 1984)
                    {
                        weight = 0;
                    }
                    else
                    {
                        weight = (distance - 1984) * 63 >> 6;
                    }

                    pixelValue = red1 * weight + red2 * (63 - weight) >> 6 & 0x00FF0000
                            | green1 * weight + green2 * (63 - weight) >> 6 & 0x0000FF00
                            | blue1 * weight + blue2 * (63 - weight) >> 6 & 0x000000FF;

                    setDrawColor(to, pixelValue);
                    drawPixel(to, imageCol, imageRow);
                }
            }

            break;
        }

        case 29:
        case 34:
        {
            int imageRow = imageHeight;
            while (--imageRow >= 0)
            {
                int imageCol = imageWidth;
                while (--imageCol >= 0)
                {
                    int pixel1 = ViewMap.tileData[imageRow * imageWidth + imageCol];
                    int pixel2 = ViewMap.tileFlags[imageRow * imageWidth + imageCol];
                    int red1 = pixel1 & 0x00FF0000;
                    int green1 = pixel1 & 0x0000FF00;
                    int blue1 = pixel1 & 0x000000FF;
                    int red2 = pixel2 & 0x00FF0000;
                    int green2 = pixel2 & 0x0000FF00;
                    int blue2 = pixel2 & 0x000000FF;
                    int dx = (imageCol << 1) - imageWidth;
                    int dy = mode == 29 ? imageHeight - imageRow : imageHeight - imageRow << 1;
                    int distance = (int) Math.sqrt(dx * dx + dy * dy << 8);
                    int weight;

                    if (distance >= 1024)
                    {
                        weight = 31;
                    }
                    else if (distance < 992)
                    {
                        weight = 0;
                    }
                    else
                    {
                        weight = distance - 992;
                    }

                    pixelValue = red1 * weight + red2 * (31 - weight) >> 5 & 0x00FF0000
                            | green1 * weight + green2 * (31 - weight) >> 5 & 0x0000FF00
                            | blue1 * weight + blue2 * (31 - weight) >> 5 & 0x000000FF;

                    setDrawColor(to, pixelValue);
                    drawPixel(to, imageCol, imageRow);
                }
            }

            break;
        }

        case 30:
        case 33:
        {
            int imageRow = imageHeight;
            while (--imageRow >= 0)
            {
                int imageCol = imageWidth;
                while (--imageCol >= 0)
                {
                    int pixel1 = ViewMap.tileData[imageRow * imageWidth + imageCol];
                    int pixel2 = ViewMap.tileFlags[imageRow * imageWidth + imageCol];
                    int red1 = pixel1 & 0x00FF0000;
                    int green1 = pixel1 & 0x0000FF00;
                    int blue1 = pixel1 & 0x000000FF;
                    int red2 = pixel2 & 0x00FF0000;
                    int green2 = pixel2 & 0x0000FF00;
                    int blue2 = pixel2 & 0x000000FF;
                    int dx = (imageCol << 1) - imageWidth;
                    int dy = mode == 30 ? imageRow : imageRow << 1;
                    int distance = (int) Math.sqrt(dx * dx + dy * dy << 8);
                    int weight;

                    if (distance >= 1024)
                    {
                        weight = 31;
                    }
                    else if (distance < 992)
                    {
                        weight = 0;
                    }
                    else
                    {
                        weight = distance - 992;
                    }

                    pixelValue = red1 * weight + red2 * (31 - weight) >> 5 & 0x00FF0000
                            | green1 * weight + green2 * (31 - weight) >> 5 & 0x0000FF00
                            | blue1 * weight + blue2 * (31 - weight) >> 5 & 0x000000FF;

                    setDrawColor(to, pixelValue);
                    drawPixel(to, imageCol, imageRow);
                }
            }

            break;
        }

        case 31:
        case 36:
        {
            int imageRow = imageHeight;
            while (--imageRow >= 0)
            {
                int imageCol = imageWidth;
                while (--imageCol >= 0)
                {
                    int pixel1 = ViewMap.tileData[imageRow * imageWidth + imageCol];
                    int pixel2 = ViewMap.tileFlags[imageRow * imageWidth + imageCol];
                    int red1 = pixel1 & 0x00FF0000;
                    int green1 = pixel1 & 0x0000FF00;
                    int blue1 = pixel1 & 0x000000FF;
                    int red2 = pixel2 & 0x00FF0000;
                    int green2 = pixel2 & 0x0000FF00;
                    int blue2 = pixel2 & 0x000000FF;
                    int dx = mode == 31 ? imageWidth - imageCol : imageWidth - imageCol << 1;
                    int dy = imageHeight - (imageRow << 1);
                    int distance = (int) Math.sqrt(dx * dx + dy * dy << 8);
                    int weight;

                    if (distance >= 1024)
                    {
                        weight = 31;
                    }
                    else if (distance < 992)
                    {
                        weight = 0;
                    }
                    else
                    {
                        weight = distance - 992;
                    }

                    pixelValue = red1 * weight + red2 * (31 - weight) >> 5 & 0x00FF0000
                            | green1 * weight + green2 * (31 - weight) >> 5 & 0x0000FF00
                            | blue1 * weight + blue2 * (31 - weight) >> 5 & 0x000000FF;

                    setDrawColor(to, pixelValue);
                    drawPixel(to, imageCol, imageRow);
                }
            }

            break;
        }

        case 32:
        case 35:
        {
            int imageRow = imageHeight;
            while (--imageRow >= 0)
            {
                int imageCol = imageWidth;
                while (--imageCol >= 0)
                {
                    int pixel1 = ViewMap.tileData[imageRow * imageWidth + imageCol];
                    int pixel2 = ViewMap.tileFlags[imageRow * imageWidth + imageCol];
                    int red1 = pixel1 & 0x00FF0000;
                    int green1 = pixel1 & 0x0000FF00;
                    int blue1 = pixel1 & 0x000000FF;
                    int red2 = pixel2 & 0x00FF0000;
                    int green2 = pixel2 & 0x0000FF00;
                    int blue2 = pixel2 & 0x000000FF;
                    int dx = mode == 32 ? imageCol : imageCol << 1;
                    int dy = imageHeight - (imageRow << 1);
                    int distance = (int) Math.sqrt(dx * dx + dy * dy << 8);
                    int weight;

                    if (distance >= 1024)
                    {
                        weight = 31;
                    }
                    else if (distance < 992)
                    {
                        weight = 0;
                    }
                    else
                    {
                        weight = distance - 992;
                    }

                    pixelValue = red1 * weight + red2 * (31 - weight) >> 5 & 0x00FF0000
                            | green1 * weight + green2 * (31 - weight) >> 5 & 0x0000FF00
                            | blue1 * weight + blue2 * (31 - weight) >> 5 & 0x000000FF;

                    setDrawColor(to, pixelValue);
                    drawPixel(to, imageCol, imageRow);
                }
            }

            break;
        }

        case 43:
        {
            int imageRow = imageHeight;
            while (--imageRow >= 0)
            {
                int imageCol = imageWidth;
                while (--imageCol >= 0)
                {
                    int pixel1 = ViewMap.tileData[imageRow * imageWidth + imageCol];
                    int pixel2 = ViewMap.tileFlags[imageRow * imageWidth + imageCol];
                    int red1 = pixel1 & 0x00FF0000;
                    int green1 = pixel1 & 0x0000FF00;
                    int blue1 = pixel1 & 0x000000FF;
                    int red2 = pixel2 & 0x00FF0000;
                    int green2 = pixel2 & 0x0000FF00;
                    int blue2 = pixel2 & 0x000000FF;
                    int weight;

                    if (imageCol > 32)
                    {
                        if (imageRow < 32)
                        {
                            weight = 31;
                        }
                        else
                        {
                            int dx = 32 - imageCol;
                            int dy = 63 - imageRow;
                            int distance = (int) Math.sqrt(dx * dx + dy * dy << 10);

                            if (distance >= 1024)
                            {
                                weight = 31;
                            }
                            else if (distance < 960)
                            {
                                weight = 0;
                            }
                            else
                            {
                                weight = distance - 960 >> 1;
                            }
                        }
                    }
                    else if (imageRow < 32)
                    {
                        int dx = imageCol - 32;
                        int distance = (int) Math.sqrt(dx * dx + imageRow * imageRow << 10);

                        if (distance >= 1024)
                        {
                            weight = 0;
                        }
                        else if (distance < 960)
                        {
                            weight = 31;
                        }
                        else
                        {
                            weight = 31 - (distance - 960 >> 1);
                        }
                    }
                    else
                    {
                        weight = 0;
                    }

                    pixelValue = red1 * weight + red2 * (31 - weight) >> 5 & 0x00FF0000
                            | green1 * weight + green2 * (31 - weight) >> 5 & 0x0000FF00
                            | blue1 * weight + blue2 * (31 - weight) >> 5 & 0x000000FF;

                    setDrawColor(to, pixelValue);
                    drawPixel(to, imageCol, imageRow);
                }
            }

            break;
        }

        case 44:
        {
            int imageRow = imageHeight;
            while (--imageRow >= 0)
            {
                int imageCol = imageWidth;
                while (--imageCol >= 0)
                {
                    int pixel1 = ViewMap.tileData[imageRow * imageWidth + imageCol];
                    int pixel2 = ViewMap.tileFlags[imageRow * imageWidth + imageCol];
                    int red1 = pixel1 & 0x00FF0000;
                    int green1 = pixel1 & 0x0000FF00;
                    int blue1 = pixel1 & 0x000000FF;
                    int red2 = pixel2 & 0x00FF0000;
                    int green2 = pixel2 & 0x0000FF00;
                    int blue2 = pixel2 & 0x000000FF;
                    int weight;

                    if (imageCol < 32)
                    {
                        if (imageRow < 32)
                        {
                            weight = 31;
                        }
                        else
                        {
                            int dx = imageCol - 32;
                            int dy = 63 - imageRow;
                            int distance = (int) Math.sqrt(dx * dx + dy * dy << 10);

                            if (distance >= 1024)
                            {
                                weight = 31;
                            }
                            else if (distance < 960)
                            {
                                weight = 0;
                            }
                            else
                            {
                                weight = distance - 960 >> 1;
                            }
                        }
                    }
                    else if (imageRow < 32)
                    {
                        int dx = 32 - imageCol;
                        int distance = (int) Math.sqrt(dx * dx + imageRow * imageRow << 10);

                        if (distance >= 1024)
                        {
                            weight = 0;
                        }
                        else if (distance < 960)
                        {
                            weight = 31;
                        }
                        else
                        {
                            weight = 31 - (distance - 960 >> 1);
                        }
                    }
                    else
                    {
                        weight = 0;
                    }

                    pixelValue = red1 * weight + red2 * (31 - weight) >> 5 & 0x00FF0000
                            | green1 * weight + green2 * (31 - weight) >> 5 & 0x0000FF00
                            | blue1 * weight + blue2 * (31 - weight) >> 5 & 0x000000FF;

                    setDrawColor(to, pixelValue);
                    drawPixel(to, imageCol, imageRow);
                }
            }

            break;
        }

        case 46:
        {
            int imageRow = imageHeight;
            while (--imageRow >= 0)
            {
                int imageCol = imageWidth;
                while (--imageCol >= 0)
                {
                    int pixel1 = ViewMap.tileData[imageRow * imageWidth + imageCol];
                    int pixel2 = ViewMap.tileFlags[imageRow * imageWidth + imageCol];
                    int red1 = pixel1 & 0x00FF0000;
                    int green1 = pixel1 & 0x0000FF00;
                    int blue1 = pixel1 & 0x000000FF;
                    int red2 = pixel2 & 0x00FF0000;
                    int green2 = pixel2 & 0x0000FF00;
                    int blue2 = pixel2 & 0x000000FF;
                    int weight;

                    if (imageRow > 32)
                    {
                        if (imageCol < 32)
                        {
                            weight = 31;
                        }
                        else
                        {
                            int dx = 32 - imageRow;
                            int dy = 63 - imageCol;
                            int distance = (int) Math.sqrt(dx * dx + dy * dy << 10);

                            if (distance >= 1024)
                            {
                                weight = 31;
                            }
                            else if (distance < 960)
                            {
                                weight = 0;
                            }
                            else
                            {
                                weight = distance - 960 >> 1;
                            }
                        }
                    }
                    else if (imageCol < 32)
                    {
                        int dx = imageRow - 32;
                        int distance = (int) Math.sqrt(dx * dx + imageCol * imageCol << 10);

                        if (distance >= 1024)
                        {
                            weight = 0;
                        }
                        else if (distance < 960)
                        {
                            weight = 31;
                        }
                        else
                        {
                            weight = 31 - (distance - 960 >> 1);
                        }
                    }
                    else
                    {
                        weight = 0;
                    }

                    pixelValue = red1 * weight + red2 * (31 - weight) >> 5 & 0x00FF0000
                            | green1 * weight + green2 * (31 - weight) >> 5 & 0x0000FF00
                            | blue1 * weight + blue2 * (31 - weight) >> 5 & 0x000000FF;

                    setDrawColor(to, pixelValue);
                    drawPixel(to, imageCol, imageRow);
                }
            }

            break;
        }

        case 48:
        {
            int imageRow = imageHeight;
            while (--imageRow >= 0)
            {
                int imageCol = imageWidth;
                while (--imageCol >= 0)
                {
                    int pixel1 = ViewMap.tileData[imageRow * imageWidth + imageCol];
                    int pixel2 = ViewMap.tileFlags[imageRow * imageWidth + imageCol];
                    int red1 = pixel1 & 0x00FF0000;
                    int green1 = pixel1 & 0x0000FF00;
                    int blue1 = pixel1 & 0x000000FF;
                    int red2 = pixel2 & 0x00FF0000;
                    int green2 = pixel2 & 0x0000FF00;
                    int blue2 = pixel2 & 0x000000FF;
                    int weight;

                    if (imageRow < 32)
                    {
                        if (imageCol < 32)
                        {
                            weight = 31;
                        }
                        else
                        {
                            int dx = imageRow - 32;
                            int dy = 63 - imageCol;
                            int distance = (int) Math.sqrt(dx * dx + dy * dy << 10);

                            if (distance >= 1024)
                            {
                                weight = 31;
                            }
                            else if (distance < 960)
                            {
                                weight = 0;
                            }
                            else
                            {
                                weight = distance - 960 >> 1;
                            }
                        }
                    }
                    else if (imageCol < 32)
                    {
                        int dx = 32 - imageRow;
                        int distance = (int) Math.sqrt(dx * dx + imageCol * imageCol << 10);

                        if (distance >= 1024)
                        {
                            weight = 0;
                        }
                        else if (distance < 960)
                        {
                            weight = 31;
                        }
                        else
                        {
                            weight = 31 - (distance - 960 >> 1);
                        }
                    }
                    else
                    {
                        weight = 0;
                    }

                    pixelValue = red1 * weight + red2 * (31 - weight) >> 5 & 0x00FF0000
                            | green1 * weight + green2 * (31 - weight) >> 5 & 0x0000FF00
                            | blue1 * weight + blue2 * (31 - weight) >> 5 & 0x000000FF;

                    setDrawColor(to, pixelValue);
                    drawPixel(to, imageCol, imageRow);
                }
            }

            break;
        }

        default:
            break;
        }

        return blendedImage;
    }

    public static Image blendLitImages(
        Image  image1,
        Image  image2,
        Image  image3,
        int    mode)
    {
        Image blendedImage = GameControls.gameCanvas.createImage(
                Rockz.viewport.tileWidth, Rockz.viewport.tileHeight);

        Graphics to = blendedImage.getGraphics();
        int imageWidth = Rockz.viewport.tileWidth;
        int imageHeight = Rockz.viewport.tileHeight;

        drawColor = 0xFFFFFFFF;

        PixelGrabber pixels = new PixelGrabber(
                image1, 0, 0, imageWidth, imageHeight, ViewMap.tileData, 0,
                imageWidth);

        try
        {
            pixels.grabPixels();
        }
        catch (InterruptedException exception)
        {
            // Do nothing.
        }

        PixelGrabber maskPixels = new PixelGrabber(
                image2, 0, 0, imageWidth, imageHeight, ViewMap.tileFlags, 0,
                imageWidth);

        try
        {
            maskPixels.grabPixels();
        }
        catch (InterruptedException exception)
        {
            // Do nothing.
        }

        PixelGrabber cachePixels = new PixelGrabber(
                image3, 0, 0, imageWidth, imageHeight, ViewMap.tileCache, 0,
                imageWidth);

        try
        {
            cachePixels.grabPixels();
        }
        catch (InterruptedException exception)
        {
            // Do nothing.
        }

        int imageRow = imageHeight;
        while (--imageRow >= 0)
        {
            int imageCol = imageWidth;
            while (--imageCol >= 0)
            {
                if (mode < 16 || mode > 28)
                {
                    continue;
                }

                int pixel1 = ViewMap.tileData[imageRow * imageWidth + imageCol];
                int pixel2 = ViewMap.tileFlags[imageRow * imageWidth + imageCol];
                int pixel3 = ViewMap.tileCache[imageRow * imageWidth + imageCol];
                int red1 = pixel1 & 0x00FF0000;
                int green1 = pixel1 & 0x0000FF00;
                int blue1 = pixel1 & 0x000000FF;
                int red2 = pixel2 & 0x00FF0000;
                int green2 = pixel2 & 0x0000FF00;
                int blue2 = pixel2 & 0x000000FF;
                int distance;

                switch (mode)
                {
                case 16:
                    distance = (int) Math.sqrt(imageCol * imageCol + imageRow * imageRow << 10);
                    break;

                case 17:
                    distance = (int) Math.sqrt((63 - imageCol) * (63 - imageCol) +
                            imageRow * imageRow << 10);
                    break;

                case 18:
                    distance = (int) Math.sqrt(imageCol * imageCol +
                            (63 - imageRow) * (63 - imageRow) << 10);
                    break;

                case 19:
                    distance = (int) Math.sqrt((63 - imageCol) * (63 - imageCol) +
                            (63 - imageRow) * (63 - imageRow) << 10);
                    break;

                case 20:
                    distance = imageCol << 5;
                    break;

                case 21:
                    distance = 63 - imageCol << 5;
                    break;

                case 22:
                    distance = imageRow << 5;
                    break;

                case 23:
                    distance = 63 - imageRow << 5;
                    break;

                case 24:
                    distance = 1024 + (int) Math.sqrt((32 - imageCol) * (32 - imageCol) +
                            (32 - imageRow) * (32 - imageRow) << 10);
                    break;

                case 25:
                    distance = 2016 - (int) Math.sqrt(imageCol * imageCol +
                            (63 - imageRow) * (63 - imageRow) << 10);
                    break;

                case 26:
                    distance = 2016 - (int) Math.sqrt((63 - imageCol) * (63 - imageCol) +
                            (63 - imageRow) * (63 - imageRow) << 10);
                    break;

                case 27:
                    distance = 2016 - (int) Math.sqrt(imageCol * imageCol +
                            imageRow * imageRow << 10);
                    break;

                default:
                    distance = 2016 - (int) Math.sqrt((63 - imageCol) * (63 - imageCol) +
                            imageRow * imageRow << 10);
                    break;
                }

                int weight;

                if (distance <= radiusMin << 5)
                {
                    weight = 127;
                }
                else if (distance >= radiusMax << 5)
                {
                    weight = 0;
                }
                else if (distance >= radiusMed << 5)
                {
                    weight = 127 - (distance - (radiusMed << 5) << 7) / (radiusMax - radiusMed << 5);
                    red2 = pixel3 & 0x00FF0000;
                    green2 = pixel3 & 0x0000FF00;
                    blue2 = pixel3 & 0x000000FF;
                }
                else if (distance >= radiusMid << 5)
                {
                    weight = 0;
                    red1 = pixel3 & 0x00FF0000;
                    green1 = pixel3 & 0x0000FF00;
                    blue1 = pixel3 & 0x000000FF;
                }
                else
                {
                    weight = 127 - (distance - (radiusMin << 5) << 7) / (radiusMid - radiusMin << 5);
                    red1 = pixel3 & 0x00FF0000;
                    green1 = pixel3 & 0x0000FF00;
                    blue1 = pixel3 & 0x000000FF;
                }

                pixelValue = red1 * (127 - weight) + red2 * weight >> 7 & 0x00FF0000
                        | green1 * (127 - weight) + green2 * weight >> 7 & 0x0000FF00
                        | blue1 * (127 - weight) + blue2 * weight >> 7 & 0x000000FF;

                setDrawColor(to, pixelValue);
                drawPixel(to, imageCol, imageRow);
            }
        }

        return blendedImage;
    }

    public static Image getFungusNorthFrame(int frame)
    {
        switch (frame)
        {
        case 1:
            return fungusN1;

        case 2:
            return fungusN2;

        case 3:
            return fungusN3;

        case 4:
            return fungusN4;

        case 5:
            return fungusN5;

        case 6:
            return fungusN6;

        case 7:
            return fungusN7;
        }

        return fungusN0;
    }

    public static Image getFungusWestFrame(int frame)
    {
        switch (frame)
        {
        case 1:
            return fungusW1;

        case 2:
            return fungusW2;

        case 3:
            return fungusW3;

        case 4:
            return fungusW4;

        case 5:
            return fungusW5;

        case 6:
            return fungusW6;

        case 7:
            return fungusW7;
        }

        return fungusW0;
    }

    public static void setDrawColor(
        Graphics to,
        int    color)
    {
        if (color != drawColor)
        {
            Images.drawColor = color;
            to.setColor(new Color(drawColor));
        }
    }

    public static void drawPixel(
        Graphics to,
        int x,
        int y)
    {
        to.fillRect(x, y, 1, 1);
    }

    public static int getCellFlags(char index)
    {
        return cells[index].tag;
    }

    public static void setCellFlags(
        char index,
        int  tag)
    {
        cells[index].tag = tag;
    }

    public static void setCellFlagsAndState(
        char index,
        int  tag,
        int  state)
    {
        cells[index].tag = tag;
        cells[index].state = state;
    }

    public static Image loadImage(String filename)
    {
        return loadGraphic(filename + ".gif");
    }

    public static Image loadGraphic(String filename)
    {
        return ImageCache.loadImage("graphics/" + filename);
    }

    public static Image loadTexture(String filename)
    {
        return ImageCache.loadImage("textures/" + filename);
    }

    public static void applyTransporterCommands()
    {
        int x = selectedPoint.x;
        int y = selectedPoint.y;
        LevelSet levelSet = PlayerStatsPool.pool[0].level;
        String commands = MapLayer.extractBetween(levelSet.current.transportersText,
                "From (" + x + "," + y + ")", "\n");
        String moveX = MapLayer.extractBetween(commands, "to (", ",");
        String moveY = MapLayer.extractBetween(commands, "to (" + moveX + ",", ")");
        if (!MapLayer.contains(commands, "Eternal"))
        {
            Rockz.grid.orTile(x, y, '*');
            levelSet.current.world.activateNeighbors(x, y);
        }

        if (MapLayer.contains(commands, "Preserve"))
        {
            levelSet.addLevel(levelSet.current);
        }

        String targetLevelName =
                MapLayer.extractBetween(commands, "Level: '", "'");
        if (!targetLevelName.equals(""))
        {
            levelSet.loadLevel(targetLevelName);
        }

        // Without a "to" part the player stays where the level puts it.
        x = moveX.equals("") ? levelSet.current.cursorX : Integer.parseInt(moveX);
        y = moveY.equals("") ? levelSet.current.cursorY : Integer.parseInt(moveY);
        levelSet.current.moveCursor(x, y);
    }
}
