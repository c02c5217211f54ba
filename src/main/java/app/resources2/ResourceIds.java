/*
 * Publishes a grid of mutable static int values, one row per letter a–z and A–Z. Each letter has
 * an unsuffixed field and numbered variants 0, 1 and 2, and letters a through g also have a 3. The
 * class has no logic, and because no field is final, each read gets the current value rather than
 * a constant inlined at compile time. An assignment to any field changes what every later reader
 * in the same class loader sees.
 */
package app.resources2;

/**
 * Declared abstract with no constructor of its own, so it can't be created with new, and every
 * member is static and reached through the class name.
 */
public abstract class ResourceIds {

    /**
     * In the unsuffixed column, resourceIda (2131820577) and resourceIdb (2131820616) stand apart.
     * resourceIdc through resourceIdZ run without a gap from 2131821144 to 2131821193, which is 50
     * letters climbing by one each. Every value in the class is far below the int maximum of
     * 2147483647.
     */
    public static int resourceIda = 2131820577;
    /**
     * Column 0 starts one past resourceIdZ and climbs by one per letter to resourceIdZ0 =
     * 2131821245. For every letter from c on, the 0 value is exactly 52 above the unsuffixed
     * value: 2131821196 − 2131821144 = 52 for c.
     */
    public static int resourceIda0 = 2131821194;
    /**
     * Column 1 continues the same run, with resourceIda1 = 2131821246 one above resourceIdZ0. Each
     * letter's 1 value sits 52 above its 0 value, for example resourceIdb1 2131821247 −
     * resourceIdb0 2131821195 = 52.
     */
    public static int resourceIda1 = 2131821246;
    /**
     * Column 2 starts one past resourceIdZ1 (2131821297 + 1 = 2131821298) and ends at resourceIdZ2
     * = 2131821349, again 52 above column 1 for each letter.
     */
    public static int resourceIda2 = 2131821298;
    /**
     * Column 3 exists only for letters a through g and is not consecutive. It runs 2131821350,
     * 2131821351, 2131821357, 2131821359, 2131821367, 2131821373, 2131821374, so one letter's 3
     * value can't be found by adding one to its neighbour's.
     */
    public static int resourceIda3 = 2131821350;

    public static int resourceIdb = 2131820616;
    public static int resourceIdb0 = 2131821195;
    public static int resourceIdb1 = 2131821247;
    public static int resourceIdb2 = 2131821299;
    public static int resourceIdb3 = 2131821351;

    public static int resourceIdc = 2131821144;
    public static int resourceIdc0 = 2131821196;
    public static int resourceIdc1 = 2131821248;
    public static int resourceIdc2 = 2131821300;
    /**
     * This is the first gap in column 3: 2131821357 is six above resourceIdb3, and no field in
     * this class holds 2131821352 through 2131821356.
     */
    public static int resourceIdc3 = 2131821357;

    public static int resourceIdd = 2131821145;
    public static int resourceIdd0 = 2131821197;
    public static int resourceIdd1 = 2131821249;
    public static int resourceIdd2 = 2131821301;
    public static int resourceIdd3 = 2131821359;

    public static int resourceIde = 2131821146;
    public static int resourceIde0 = 2131821198;
    public static int resourceIde1 = 2131821250;
    public static int resourceIde2 = 2131821302;
    /**
     * resourceIde3 is eight above resourceIdd3. After it, resourceIdf3 and resourceIdg3 end the
     * column at 2131821374, the largest value in this class.
     */
    public static int resourceIde3 = 2131821367;

    public static int resourceIdf = 2131821147;
    public static int resourceIdf0 = 2131821199;
    public static int resourceIdf1 = 2131821251;
    public static int resourceIdf2 = 2131821303;
    public static int resourceIdf3 = 2131821373;

    public static int resourceIdg = 2131821148;
    public static int resourceIdg0 = 2131821200;
    public static int resourceIdg1 = 2131821252;
    public static int resourceIdg2 = 2131821304;
    public static int resourceIdg3 = 2131821374;

    /**
     * From resourceIdh on, no letter has a field with suffix 3, so only a through g have four
     * numbered variants.
     */
    public static int resourceIdh = 2131821149;
    public static int resourceIdh0 = 2131821201;
    public static int resourceIdh1 = 2131821253;
    public static int resourceIdh2 = 2131821305;

    public static int resourceIdi = 2131821150;
    public static int resourceIdi0 = 2131821202;
    public static int resourceIdi1 = 2131821254;
    public static int resourceIdi2 = 2131821306;

    public static int resourceIdj = 2131821151;
    public static int resourceIdj0 = 2131821203;
    public static int resourceIdj1 = 2131821255;
    public static int resourceIdj2 = 2131821307;

    public static int resourceIdk = 2131821152;
    public static int resourceIdk0 = 2131821204;
    public static int resourceIdk1 = 2131821256;
    public static int resourceIdk2 = 2131821308;

    public static int resourceIdl = 2131821153;
    public static int resourceIdl0 = 2131821205;
    public static int resourceIdl1 = 2131821257;
    public static int resourceIdl2 = 2131821309;

    public static int resourceIdm = 2131821154;
    public static int resourceIdm0 = 2131821206;
    public static int resourceIdm1 = 2131821258;
    public static int resourceIdm2 = 2131821310;

    public static int resourceIdn = 2131821155;
    public static int resourceIdn0 = 2131821207;
    public static int resourceIdn1 = 2131821259;
    public static int resourceIdn2 = 2131821311;

    public static int resourceIdo = 2131821156;
    public static int resourceIdo0 = 2131821208;
    public static int resourceIdo1 = 2131821260;
    public static int resourceIdo2 = 2131821312;

    public static int resourceIdp = 2131821157;
    public static int resourceIdp0 = 2131821209;
    public static int resourceIdp1 = 2131821261;
    public static int resourceIdp2 = 2131821313;

    /**
     * For a middle letter, resourceIdq2 is the unsuffixed value plus two steps of 52: 2131821158 +
     * 104 = 2131821262 is resourceIdq1, and one more step of 52 gives 2131821314.
     */
    public static int resourceIdq = 2131821158;
    public static int resourceIdq0 = 2131821210;
    public static int resourceIdq1 = 2131821262;
    public static int resourceIdq2 = 2131821314;

    public static int resourceIdr = 2131821159;
    public static int resourceIdr0 = 2131821211;
    public static int resourceIdr1 = 2131821263;
    public static int resourceIdr2 = 2131821315;

    public static int resourceIds = 2131821160;
    public static int resourceIds0 = 2131821212;
    public static int resourceIds1 = 2131821264;
    public static int resourceIds2 = 2131821316;

    public static int resourceIdt = 2131821161;
    public static int resourceIdt0 = 2131821213;
    public static int resourceIdt1 = 2131821265;
    public static int resourceIdt2 = 2131821317;

    public static int resourceIdu = 2131821162;
    public static int resourceIdu0 = 2131821214;
    public static int resourceIdu1 = 2131821266;
    public static int resourceIdu2 = 2131821318;

    public static int resourceIdv = 2131821163;
    public static int resourceIdv0 = 2131821215;
    public static int resourceIdv1 = 2131821267;
    public static int resourceIdv2 = 2131821319;

    public static int resourceIdw = 2131821164;
    public static int resourceIdw0 = 2131821216;
    public static int resourceIdw1 = 2131821268;
    public static int resourceIdw2 = 2131821320;

    public static int resourceIdx = 2131821165;
    public static int resourceIdx0 = 2131821217;
    public static int resourceIdx1 = 2131821269;
    public static int resourceIdx2 = 2131821321;

    public static int resourceIdy = 2131821166;
    public static int resourceIdy0 = 2131821218;
    public static int resourceIdy1 = 2131821270;
    public static int resourceIdy2 = 2131821322;

    public static int resourceIdz = 2131821167;
    public static int resourceIdz0 = 2131821219;
    public static int resourceIdz1 = 2131821271;
    public static int resourceIdz2 = 2131821323;

    /**
     * Uppercase letters continue the lowercase run with no gap: resourceIdA = 2131821168 is one
     * above resourceIdz = 2131821167. The same holds in column 0, where resourceIdz0 is 2131821219
     * and resourceIdA0 is 2131821220.
     */
    public static int resourceIdA = 2131821168;
    public static int resourceIdA0 = 2131821220;
    public static int resourceIdA1 = 2131821272;
    public static int resourceIdA2 = 2131821324;

    public static int resourceIdB = 2131821169;
    public static int resourceIdB0 = 2131821221;
    public static int resourceIdB1 = 2131821273;
    public static int resourceIdB2 = 2131821325;

    public static int resourceIdC = 2131821170;
    public static int resourceIdC0 = 2131821222;
    public static int resourceIdC1 = 2131821274;
    public static int resourceIdC2 = 2131821326;

    public static int resourceIdD = 2131821171;
    public static int resourceIdD0 = 2131821223;
    public static int resourceIdD1 = 2131821275;
    public static int resourceIdD2 = 2131821327;

    public static int resourceIdE = 2131821172;
    public static int resourceIdE0 = 2131821224;
    public static int resourceIdE1 = 2131821276;
    public static int resourceIdE2 = 2131821328;

    public static int resourceIdF = 2131821173;
    public static int resourceIdF0 = 2131821225;
    public static int resourceIdF1 = 2131821277;
    public static int resourceIdF2 = 2131821329;

    public static int resourceIdG = 2131821174;
    public static int resourceIdG0 = 2131821226;
    public static int resourceIdG1 = 2131821278;
    public static int resourceIdG2 = 2131821330;

    public static int resourceIdH = 2131821175;
    public static int resourceIdH0 = 2131821227;
    public static int resourceIdH1 = 2131821279;
    public static int resourceIdH2 = 2131821331;

    public static int resourceIdI = 2131821176;
    public static int resourceIdI0 = 2131821228;
    public static int resourceIdI1 = 2131821280;
    public static int resourceIdI2 = 2131821332;

    public static int resourceIdJ = 2131821177;
    public static int resourceIdJ0 = 2131821229;
    public static int resourceIdJ1 = 2131821281;
    public static int resourceIdJ2 = 2131821333;

    public static int resourceIdK = 2131821178;
    public static int resourceIdK0 = 2131821230;
    public static int resourceIdK1 = 2131821282;
    public static int resourceIdK2 = 2131821334;

    public static int resourceIdL = 2131821179;
    public static int resourceIdL0 = 2131821231;
    public static int resourceIdL1 = 2131821283;
    public static int resourceIdL2 = 2131821335;

    public static int resourceIdM = 2131821180;
    public static int resourceIdM0 = 2131821232;
    public static int resourceIdM1 = 2131821284;
    public static int resourceIdM2 = 2131821336;

    public static int resourceIdN = 2131821181;
    public static int resourceIdN0 = 2131821233;
    public static int resourceIdN1 = 2131821285;
    public static int resourceIdN2 = 2131821337;

    public static int resourceIdO = 2131821182;
    public static int resourceIdO0 = 2131821234;
    public static int resourceIdO1 = 2131821286;
    public static int resourceIdO2 = 2131821338;

    public static int resourceIdP = 2131821183;
    public static int resourceIdP0 = 2131821235;
    public static int resourceIdP1 = 2131821287;
    public static int resourceIdP2 = 2131821339;

    public static int resourceIdQ = 2131821184;
    public static int resourceIdQ0 = 2131821236;
    public static int resourceIdQ1 = 2131821288;
    public static int resourceIdQ2 = 2131821340;

    public static int resourceIdR = 2131821185;
    public static int resourceIdR0 = 2131821237;
    public static int resourceIdR1 = 2131821289;
    public static int resourceIdR2 = 2131821341;

    public static int resourceIdS = 2131821186;
    public static int resourceIdS0 = 2131821238;
    public static int resourceIdS1 = 2131821290;
    public static int resourceIdS2 = 2131821342;

    public static int resourceIdT = 2131821187;
    public static int resourceIdT0 = 2131821239;
    public static int resourceIdT1 = 2131821291;
    public static int resourceIdT2 = 2131821343;

    public static int resourceIdU = 2131821188;
    public static int resourceIdU0 = 2131821240;
    public static int resourceIdU1 = 2131821292;
    public static int resourceIdU2 = 2131821344;

    public static int resourceIdV = 2131821189;
    public static int resourceIdV0 = 2131821241;
    public static int resourceIdV1 = 2131821293;
    public static int resourceIdV2 = 2131821345;

    public static int resourceIdW = 2131821190;
    public static int resourceIdW0 = 2131821242;
    public static int resourceIdW1 = 2131821294;
    public static int resourceIdW2 = 2131821346;

    public static int resourceIdX = 2131821191;
    public static int resourceIdX0 = 2131821243;
    public static int resourceIdX1 = 2131821295;
    public static int resourceIdX2 = 2131821347;

    public static int resourceIdY = 2131821192;
    public static int resourceIdY0 = 2131821244;
    public static int resourceIdY1 = 2131821296;
    public static int resourceIdY2 = 2131821348;

    /**
     * resourceIdZ closes the unsuffixed run. Adding one to each of its numbered values gives the
     * first value of the next column: 2131821193 + 1 is resourceIda0, 2131821245 + 1 is
     * resourceIda1, and 2131821297 + 1 is resourceIda2.
     */
    public static int resourceIdZ = 2131821193;
    public static int resourceIdZ0 = 2131821245;
    public static int resourceIdZ1 = 2131821297;
    public static int resourceIdZ2 = 2131821349;
}
