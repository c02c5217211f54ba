package app.resources;

/**
 * Every field is a public static int that is not final, so none is a constant variable. Other
 * classes read each value through the field at run time rather than having it copied in when they
 * are compiled. For the same reason, none of these fields can be used as a switch case label or as
 * an annotation element value. The class is abstract and declares no methods, so it only holds
 * these fields and cannot be instantiated itself.
 */
public abstract class ResourceIds3
{
  /**
   * Initializers run in declaration order when the class is first initialized. No initializer
   * reads another field, so moving, adding or removing a line leaves every other value unchanged.
   * Each value is a literal rather than being computed from a shared base, so each one has to be
   * edited on its own line.
   */
  public static int resourceIdA = 2131820655;
  public static int resourceIdB = 2131820656;
  public static int resourceIdC = 2131820657;
  public static int resourceIdD = 2131820658;

  public static int resourceIdE = 2131820659;
  public static int resourceIdF = 2131820660;
  public static int resourceIdG = 2131820661;
  public static int resourceIdH = 2131820662;
  public static int resourceIdI = 2131820663;
  public static int resourceIdJ = 2131820664;
  /**
   * The values are not contiguous, so no field can be derived from a neighbour by adding an
   * offset. resourceIdA through resourceIdJ run from 2131820655 to 2131820664, so resourceIdA + 9
   * equals resourceIdJ. But resourceIdK is 2131820667, not 2131820665, so arithmetic from
   * resourceIdA lands on a number that no field here holds.
   */
  public static int resourceIdK = 2131820667;
  public static int resourceIdL = 2131820669;
  public static int resourceIdM = 2131820678;
  public static int resourceIdN = 2131820679;
  public static int resourceIdO = 2131820681;
  public static int resourceIdP = 2131820682;
  public static int resourceIdQ = 2131820683;
  public static int resourceIdR = 2131820684;
  /**
   * Declaration order is not numeric order. resourceIdR0 is 2131820808, yet it is declared before
   * resourceIdS at 2131820685. Code that needs the fields sorted by value has to sort them itself.
   * Within the R series the values rise with the suffix, from 2131820684 at resourceIdR up to
   * 2131822394 at resourceIdRd. The S through Z series follow the same rising pattern.
   */
  public static int resourceIdR0 = 2131820808;
  public static int resourceIdR1 = 2131820915;
  public static int resourceIdR2 = 2131820996;
  public static int resourceIdR3 = 2131821048;
  public static int resourceIdR4 = 2131821100;
  public static int resourceIdR5 = 2131821413;
  public static int resourceIdR6 = 2131821530;
  public static int resourceIdR7 = 2131821691;
  public static int resourceIdR8 = 2131821800;
  public static int resourceIdR9 = 2131821901;
  public static int resourceIdRa = 2131822025;
  public static int resourceIdRb = 2131822130;
  public static int resourceIdRc = 2131822276;
  public static int resourceIdRd = 2131822394;
  public static int resourceIdS = 2131820685;
  public static int resourceIdS0 = 2131820809;
  public static int resourceIdS1 = 2131820917;
  public static int resourceIdS2 = 2131820997;
  public static int resourceIdS3 = 2131821049;
  public static int resourceIdS4 = 2131821101;
  public static int resourceIdS5 = 2131821416;
  public static int resourceIdS6 = 2131821553;
  public static int resourceIdS7 = 2131821693;
  public static int resourceIdS8 = 2131821804;
  public static int resourceIdS9 = 2131821904;
  public static int resourceIdSa = 2131822026;
  public static int resourceIdSb = 2131822131;
  public static int resourceIdSc = 2131822277;
  public static int resourceIdSd = 2131822395;
  public static int resourceIdT = 2131820687;
  public static int resourceIdT0 = 2131820812;
  public static int resourceIdT1 = 2131820919;
  public static int resourceIdT2 = 2131820998;
  public static int resourceIdT3 = 2131821050;
  public static int resourceIdT4 = 2131821102;
  public static int resourceIdT5 = 2131821418;
  public static int resourceIdT6 = 2131821555;
  public static int resourceIdT7 = 2131821694;
  public static int resourceIdT8 = 2131821805;
  public static int resourceIdT9 = 2131821906;
  public static int resourceIdTa = 2131822029;
  public static int resourceIdTb = 2131822132;
  public static int resourceIdTc = 2131822278;
  public static int resourceIdTd = 2131822397;
  public static int resourceIdU = 2131820688;
  public static int resourceIdU0 = 2131820813;
  public static int resourceIdU1 = 2131820920;
  public static int resourceIdU2 = 2131820999;
  public static int resourceIdU3 = 2131821051;
  public static int resourceIdU4 = 2131821103;
  public static int resourceIdU5 = 2131821419;
  public static int resourceIdU6 = 2131821559;
  public static int resourceIdU7 = 2131821697;
  public static int resourceIdU8 = 2131821806;
  public static int resourceIdU9 = 2131821907;
  public static int resourceIdUa = 2131822030;
  public static int resourceIdUb = 2131822133;
  public static int resourceIdUc = 2131822283;
  public static int resourceIdUd = 2131822402;
  public static int resourceIdV = 2131820689;
  public static int resourceIdV0 = 2131820814;
  public static int resourceIdV1 = 2131820921;
  public static int resourceIdV2 = 2131821000;
  public static int resourceIdV3 = 2131821052;
  public static int resourceIdV4 = 2131821104;
  public static int resourceIdV5 = 2131821422;
  public static int resourceIdV6 = 2131821560;
  public static int resourceIdV7 = 2131821698;
  public static int resourceIdV8 = 2131821808;
  public static int resourceIdV9 = 2131821913;
  public static int resourceIdVa = 2131822031;
  public static int resourceIdVb = 2131822134;
  public static int resourceIdVc = 2131822286;
  public static int resourceIdVd = 2131822403;
  public static int resourceIdW = 2131820690;
  public static int resourceIdW0 = 2131820815;
  public static int resourceIdW1 = 2131820946;
  public static int resourceIdW2 = 2131821001;
  public static int resourceIdW3 = 2131821053;
  public static int resourceIdW4 = 2131821105;
  public static int resourceIdW5 = 2131821424;
  public static int resourceIdW6 = 2131821561;
  public static int resourceIdW7 = 2131821702;
  public static int resourceIdW8 = 2131821813;
  public static int resourceIdW9 = 2131821914;
  public static int resourceIdWa = 2131822032;
  public static int resourceIdWb = 2131822135;
  public static int resourceIdWc = 2131822291;
  public static int resourceIdWd = 2131822404;
  public static int resourceIdX = 2131820691;
  public static int resourceIdX0 = 2131820816;
  public static int resourceIdX1 = 2131820948;
  public static int resourceIdX2 = 2131821002;
  public static int resourceIdX3 = 2131821054;
  public static int resourceIdX4 = 2131821106;
  public static int resourceIdX5 = 2131821428;
  public static int resourceIdX6 = 2131821564;
  public static int resourceIdX7 = 2131821703;
  public static int resourceIdX8 = 2131821814;
  public static int resourceIdX9 = 2131821915;
  public static int resourceIdXa = 2131822035;
  public static int resourceIdXb = 2131822137;
  public static int resourceIdXc = 2131822295;
  public static int resourceIdXd = 2131822405;
  public static int resourceIdY = 2131820692;
  public static int resourceIdY0 = 2131820817;
  public static int resourceIdY1 = 2131820950;
  public static int resourceIdY2 = 2131821003;
  public static int resourceIdY3 = 2131821055;
  public static int resourceIdY4 = 2131821107;
  public static int resourceIdY5 = 2131821429;
  public static int resourceIdY6 = 2131821566;
  public static int resourceIdY7 = 2131821704;
  public static int resourceIdY8 = 2131821815;
  public static int resourceIdY9 = 2131821918;
  public static int resourceIdYa = 2131822036;
  public static int resourceIdYb = 2131822139;
  public static int resourceIdYc = 2131822296;
  public static int resourceIdYd = 2131822406;
  /**
   * For a fixed suffix, the value also rises with the letter. With suffix 6, resourceIdR6 is
   * 2131821530 and resourceIdZ6 is 2131821572. With suffix c, the values run from 2131822276 at
   * resourceIdRc to 2131822298 at resourceIdZc. The steps between letters are uneven, for example
   * 2131822278 at resourceIdTc and then 2131822283 at resourceIdUc.
   */
  public static int resourceIdZ = 2131820698;
  public static int resourceIdZ0 = 2131820818;
  public static int resourceIdZ1 = 2131820952;
  public static int resourceIdZ2 = 2131821004;
  public static int resourceIdZ3 = 2131821056;
  public static int resourceIdZ4 = 2131821108;
  public static int resourceIdZ5 = 2131821431;
  public static int resourceIdZ6 = 2131821572;
  public static int resourceIdZ7 = 2131821705;
  public static int resourceIdZ8 = 2131821816;
  public static int resourceIdZ9 = 2131821919;
  public static int resourceIdZa = 2131822037;
  public static int resourceIdZb = 2131822140;
  public static int resourceIdZc = 2131822298;
  public static int resourceIdZd = 2131822409;
  /**
   * The A0 to Q0 block rises but is not evenly spaced. resourceIdA0 is 2131820751, while
   * resourceIdB0 jumps to 2131820784. resourceIdQ0 at 2131820807 sits one below resourceIdR0 at
   * 2131820808, even though the two are declared far apart. Values from different name groups
   * therefore interleave in numeric order.
   */
  public static int resourceIdA0 = 2131820751;
  public static int resourceIdB0 = 2131820784;
  public static int resourceIdC0 = 2131820785;
  public static int resourceIdD0 = 2131820786;
  public static int resourceIdE0 = 2131820787;
  public static int resourceIdF0 = 2131820789;
  public static int resourceIdG0 = 2131820790;
  public static int resourceIdH0 = 2131820791;
  public static int resourceIdI0 = 2131820793;
  public static int resourceIdJ0 = 2131820794;
  public static int resourceIdK0 = 2131820795;
  public static int resourceIdL0 = 2131820796;
  public static int resourceIdM0 = 2131820797;
  public static int resourceIdN0 = 2131820799;
  public static int resourceIdO0 = 2131820801;
  public static int resourceIdP0 = 2131820806;
  public static int resourceIdQ0 = 2131820807;
  /**
   * In the A1 block, resourceIdA1 through resourceIdD1 run 2131820882 to 2131820885, but
   * resourceIdE1 skips to 2131820887. resourceIdQ1 then jumps to 2131820914, so the 17 names cover
   * a span of 33 numbers.
   */
  public static int resourceIdA1 = 2131820882;
  public static int resourceIdB1 = 2131820883;
  public static int resourceIdC1 = 2131820884;
  public static int resourceIdD1 = 2131820885;
  public static int resourceIdE1 = 2131820887;
  public static int resourceIdF1 = 2131820888;
  public static int resourceIdG1 = 2131820894;
  public static int resourceIdH1 = 2131820895;
  public static int resourceIdI1 = 2131820896;
  public static int resourceIdJ1 = 2131820897;
  public static int resourceIdK1 = 2131820899;
  public static int resourceIdL1 = 2131820900;
  public static int resourceIdM1 = 2131820901;
  public static int resourceIdN1 = 2131820902;
  public static int resourceIdO1 = 2131820903;
  public static int resourceIdP1 = 2131820904;
  public static int resourceIdQ1 = 2131820914;
  /**
   * resourceIdA2 through resourceIdQ2 are 17 consecutive values, from 2131820979 to 2131820995, so
   * resourceIdA2 + 16 equals resourceIdQ2. The A3 to Q3 block (2131821031 to 2131821047) and the
   * A4 to Q4 block (2131821083 to 2131821099) are consecutive in the same way. This does not hold
   * for the A0, A1 or A5 to Ae blocks.
   */
  public static int resourceIdA2 = 2131820979;
  public static int resourceIdB2 = 2131820980;
  public static int resourceIdC2 = 2131820981;
  public static int resourceIdD2 = 2131820982;
  public static int resourceIdE2 = 2131820983;
  public static int resourceIdF2 = 2131820984;
  public static int resourceIdG2 = 2131820985;
  public static int resourceIdH2 = 2131820986;
  public static int resourceIdI2 = 2131820987;
  public static int resourceIdJ2 = 2131820988;
  public static int resourceIdK2 = 2131820989;
  public static int resourceIdL2 = 2131820990;
  public static int resourceIdM2 = 2131820991;
  public static int resourceIdN2 = 2131820992;
  public static int resourceIdO2 = 2131820993;
  public static int resourceIdP2 = 2131820994;
  public static int resourceIdQ2 = 2131820995;
  public static int resourceIdA3 = 2131821031;
  public static int resourceIdB3 = 2131821032;
  public static int resourceIdC3 = 2131821033;
  public static int resourceIdD3 = 2131821034;
  public static int resourceIdE3 = 2131821035;
  public static int resourceIdF3 = 2131821036;
  public static int resourceIdG3 = 2131821037;
  public static int resourceIdH3 = 2131821038;
  public static int resourceIdI3 = 2131821039;
  public static int resourceIdJ3 = 2131821040;
  public static int resourceIdK3 = 2131821041;
  public static int resourceIdL3 = 2131821042;
  public static int resourceIdM3 = 2131821043;
  public static int resourceIdN3 = 2131821044;
  public static int resourceIdO3 = 2131821045;
  public static int resourceIdP3 = 2131821046;
  public static int resourceIdQ3 = 2131821047;
  public static int resourceIdA4 = 2131821083;
  public static int resourceIdB4 = 2131821084;
  public static int resourceIdC4 = 2131821085;
  public static int resourceIdD4 = 2131821086;
  public static int resourceIdE4 = 2131821087;
  public static int resourceIdF4 = 2131821088;
  public static int resourceIdG4 = 2131821089;
  public static int resourceIdH4 = 2131821090;
  public static int resourceIdI4 = 2131821091;
  public static int resourceIdJ4 = 2131821092;
  public static int resourceIdK4 = 2131821093;
  public static int resourceIdL4 = 2131821094;
  public static int resourceIdM4 = 2131821095;
  public static int resourceIdN4 = 2131821096;
  public static int resourceIdO4 = 2131821097;
  public static int resourceIdP4 = 2131821098;
  public static int resourceIdQ4 = 2131821099;
  /**
   * resourceIdA5 through resourceIdO5 are consecutive, from 2131821389 to 2131821403. The block
   * then skips to resourceIdP5 at 2131821406 and resourceIdQ5 at 2131821410. A loop that assumes
   * 17 consecutive values starting at resourceIdA5 would stop at 2131821405 and never reach P5 or
   * Q5.
   */
  public static int resourceIdA5 = 2131821389;
  public static int resourceIdB5 = 2131821390;
  public static int resourceIdC5 = 2131821391;
  public static int resourceIdD5 = 2131821392;
  public static int resourceIdE5 = 2131821393;
  public static int resourceIdF5 = 2131821394;
  public static int resourceIdG5 = 2131821395;
  public static int resourceIdH5 = 2131821396;
  public static int resourceIdI5 = 2131821397;
  public static int resourceIdJ5 = 2131821398;
  public static int resourceIdK5 = 2131821399;
  public static int resourceIdL5 = 2131821400;
  public static int resourceIdM5 = 2131821401;
  public static int resourceIdN5 = 2131821402;
  public static int resourceIdO5 = 2131821403;
  public static int resourceIdP5 = 2131821406;
  public static int resourceIdQ5 = 2131821410;
  /**
   * The A6 block has a gap at its very first step, 2131821487 to 2131821491, and spans up to
   * 2131821529 at resourceIdQ6. Neither its first value nor its length gives the others.
   */
  public static int resourceIdA6 = 2131821487;
  public static int resourceIdB6 = 2131821491;
  public static int resourceIdC6 = 2131821499;
  public static int resourceIdD6 = 2131821500;
  public static int resourceIdE6 = 2131821501;
  public static int resourceIdF6 = 2131821502;
  public static int resourceIdG6 = 2131821503;
  public static int resourceIdH6 = 2131821504;
  public static int resourceIdI6 = 2131821507;
  public static int resourceIdJ6 = 2131821508;
  public static int resourceIdK6 = 2131821509;
  public static int resourceIdL6 = 2131821512;
  public static int resourceIdM6 = 2131821513;
  public static int resourceIdN6 = 2131821516;
  public static int resourceIdO6 = 2131821518;
  public static int resourceIdP6 = 2131821520;
  public static int resourceIdQ6 = 2131821529;
  public static int resourceIdA7 = 2131821648;
  public static int resourceIdB7 = 2131821649;
  public static int resourceIdC7 = 2131821650;
  public static int resourceIdD7 = 2131821653;
  public static int resourceIdE7 = 2131821657;
  public static int resourceIdF7 = 2131821658;
  public static int resourceIdG7 = 2131821664;
  public static int resourceIdH7 = 2131821666;
  public static int resourceIdI7 = 2131821667;
  public static int resourceIdJ7 = 2131821668;
  public static int resourceIdK7 = 2131821681;
  public static int resourceIdL7 = 2131821682;
  public static int resourceIdM7 = 2131821683;
  public static int resourceIdN7 = 2131821685;
  public static int resourceIdO7 = 2131821686;
  public static int resourceIdP7 = 2131821687;
  public static int resourceIdQ7 = 2131821690;
  public static int resourceIdA8 = 2131821758;
  public static int resourceIdB8 = 2131821763;
  public static int resourceIdC8 = 2131821776;
  public static int resourceIdD8 = 2131821777;
  public static int resourceIdE8 = 2131821778;
  public static int resourceIdF8 = 2131821779;
  public static int resourceIdG8 = 2131821780;
  public static int resourceIdH8 = 2131821781;
  public static int resourceIdI8 = 2131821784;
  public static int resourceIdJ8 = 2131821787;
  public static int resourceIdK8 = 2131821788;
  public static int resourceIdL8 = 2131821789;
  public static int resourceIdM8 = 2131821790;
  public static int resourceIdN8 = 2131821791;
  public static int resourceIdO8 = 2131821793;
  public static int resourceIdP8 = 2131821798;
  public static int resourceIdQ8 = 2131821799;
  public static int resourceIdA9 = 2131821866;
  public static int resourceIdB9 = 2131821867;
  public static int resourceIdC9 = 2131821879;
  public static int resourceIdD9 = 2131821882;
  public static int resourceIdE9 = 2131821883;
  public static int resourceIdF9 = 2131821884;
  public static int resourceIdG9 = 2131821885;
  public static int resourceIdH9 = 2131821887;
  public static int resourceIdI9 = 2131821888;
  public static int resourceIdJ9 = 2131821890;
  public static int resourceIdK9 = 2131821891;
  public static int resourceIdL9 = 2131821892;
  public static int resourceIdM9 = 2131821895;
  public static int resourceIdN9 = 2131821896;
  public static int resourceIdO9 = 2131821897;
  public static int resourceIdP9 = 2131821898;
  public static int resourceIdQ9 = 2131821900;
  public static int resourceIdAa = 2131821978;
  public static int resourceIdBa = 2131821989;
  public static int resourceIdCa = 2131821991;
  public static int resourceIdDa = 2131822006;
  public static int resourceIdEa = 2131822007;
  public static int resourceIdFa = 2131822008;
  public static int resourceIdGa = 2131822009;
  public static int resourceIdHa = 2131822010;
  public static int resourceIdIa = 2131822011;
  public static int resourceIdJa = 2131822013;
  public static int resourceIdKa = 2131822014;
  public static int resourceIdLa = 2131822015;
  public static int resourceIdMa = 2131822016;
  public static int resourceIdNa = 2131822017;
  public static int resourceIdOa = 2131822021;
  public static int resourceIdPa = 2131822023;
  public static int resourceIdQa = 2131822024;
  public static int resourceIdAb = 2131822087;
  public static int resourceIdBb = 2131822089;
  public static int resourceIdCb = 2131822090;
  public static int resourceIdDb = 2131822091;
  public static int resourceIdEb = 2131822094;
  public static int resourceIdFb = 2131822096;
  public static int resourceIdGb = 2131822099;
  public static int resourceIdHb = 2131822106;
  public static int resourceIdIb = 2131822115;
  public static int resourceIdJb = 2131822116;
  public static int resourceIdKb = 2131822117;
  public static int resourceIdLb = 2131822118;
  public static int resourceIdMb = 2131822119;
  public static int resourceIdNb = 2131822120;
  public static int resourceIdOb = 2131822123;
  public static int resourceIdPb = 2131822125;
  public static int resourceIdQb = 2131822128;
  public static int resourceIdAc = 2131822229;
  public static int resourceIdBc = 2131822230;
  public static int resourceIdCc = 2131822231;
  public static int resourceIdDc = 2131822238;
  public static int resourceIdEc = 2131822239;
  public static int resourceIdFc = 2131822240;
  public static int resourceIdGc = 2131822241;
  public static int resourceIdHc = 2131822242;
  public static int resourceIdIc = 2131822244;
  public static int resourceIdJc = 2131822252;
  public static int resourceIdKc = 2131822253;
  public static int resourceIdLc = 2131822260;
  public static int resourceIdMc = 2131822266;
  public static int resourceIdNc = 2131822269;
  public static int resourceIdOc = 2131822270;
  public static int resourceIdPc = 2131822271;
  public static int resourceIdQc = 2131822274;
  public static int resourceIdAd = 2131822367;
  public static int resourceIdBd = 2131822372;
  public static int resourceIdCd = 2131822373;
  public static int resourceIdDd = 2131822374;
  public static int resourceIdEd = 2131822375;
  public static int resourceIdFd = 2131822376;
  public static int resourceIdGd = 2131822377;
  public static int resourceIdHd = 2131822378;
  public static int resourceIdId = 2131822380;
  public static int resourceIdJd = 2131822381;
  public static int resourceIdKd = 2131822383;
  public static int resourceIdLd = 2131822384;
  public static int resourceIdMd = 2131822386;
  public static int resourceIdNd = 2131822389;
  public static int resourceIdOd = 2131822390;
  public static int resourceIdPd = 2131822391;
  public static int resourceIdQd = 2131822392;
  /**
   * resourceIdAe at 2131822460 is one above resourceIdLowerZe at 2131822459, which is declared at
   * the end of the class. The uppercase and lowercase families alternate in numeric order, so a
   * range taken over one family's names also covers values that belong to the other.
   */
  public static int resourceIdAe = 2131822460;
  public static int resourceIdBe = 2131822461;
  public static int resourceIdCe = 2131822468;
  public static int resourceIdDe = 2131822470;
  public static int resourceIdEe = 2131822475;
  public static int resourceIdFe = 2131822487;
  public static int resourceIdGe = 2131822488;
  public static int resourceIdHe = 2131822489;
  public static int resourceIdIe = 2131822492;
  public static int resourceIdJe = 2131822493;
  public static int resourceIdKe = 2131822494;
  public static int resourceIdLe = 2131822497;
  public static int resourceIdMe = 2131822499;
  public static int resourceIdNe = 2131822500;
  public static int resourceIdOe = 2131822501;
  public static int resourceIdPe = 2131822502;
  /**
   * resourceIdQe, at 2131822505, is the largest value in the class.
   */
  public static int resourceIdQe = 2131822505;
  /**
   * resourceIdLowerA, at 2131820571, is the smallest value in the class. Every value therefore
   * lies between 2131820571 and 2131822505, a span of 1934, well inside the int range. The
   * lowercase family is declared last, but its unsuffixed members all sort below every uppercase
   * field. resourceIdLowerZ is 2131820654, one less than resourceIdA at 2131820655.
   */
  public static int resourceIdLowerA = 2131820571;
  /**
   * The suffixed lowercase series sits between neighbouring uppercase blocks. resourceIdZ at
   * 2131820698 is followed by resourceIdLowerA0 at 2131820699, and resourceIdLowerZ0 at 2131820750
   * is followed by resourceIdA0 at 2131820751. Each lowercase series rises with its suffix. For
   * LowerA, the values run from 2131820571 at resourceIdLowerA to 2131822410 at resourceIdLowerAe.
   */
  public static int resourceIdLowerA0 = 2131820699;
  public static int resourceIdLowerA1 = 2131820820;
  public static int resourceIdLowerA2 = 2131820953;
  public static int resourceIdLowerA3 = 2131821005;
  public static int resourceIdLowerA4 = 2131821057;
  public static int resourceIdLowerA5 = 2131821109;
  public static int resourceIdLowerA6 = 2131821433;
  public static int resourceIdLowerA7 = 2131821574;
  public static int resourceIdLowerA8 = 2131821708;
  public static int resourceIdLowerA9 = 2131821817;
  public static int resourceIdLowerAa = 2131821920;
  public static int resourceIdLowerAb = 2131822038;
  public static int resourceIdLowerAc = 2131822142;
  public static int resourceIdLowerAd = 2131822300;
  public static int resourceIdLowerAe = 2131822410;
  /**
   * The unsuffixed lowercase fields are spaced unevenly. resourceIdLowerA through resourceIdLowerC
   * step by 4 (2131820571, 2131820575, 2131820579). resourceIdLowerC to resourceIdLowerE step by
   * 1, and resourceIdLowerH at 2131820587 jumps to resourceIdLowerI at 2131820619. Going from one
   * letter to the next cannot be done by arithmetic.
   */
  public static int resourceIdLowerB = 2131820575;
  public static int resourceIdLowerB0 = 2131820700;
  public static int resourceIdLowerB1 = 2131820822;
  public static int resourceIdLowerB2 = 2131820954;
  public static int resourceIdLowerB3 = 2131821006;
  public static int resourceIdLowerB4 = 2131821058;
  public static int resourceIdLowerB5 = 2131821110;
  public static int resourceIdLowerB6 = 2131821434;
  public static int resourceIdLowerB7 = 2131821577;
  public static int resourceIdLowerB8 = 2131821710;
  public static int resourceIdLowerB9 = 2131821820;
  public static int resourceIdLowerBa = 2131821921;
  public static int resourceIdLowerBb = 2131822039;
  public static int resourceIdLowerBc = 2131822143;
  public static int resourceIdLowerBd = 2131822306;
  public static int resourceIdLowerBe = 2131822411;
  public static int resourceIdLowerC = 2131820579;
  public static int resourceIdLowerC0 = 2131820701;
  public static int resourceIdLowerC1 = 2131820823;
  public static int resourceIdLowerC2 = 2131820955;
  public static int resourceIdLowerC3 = 2131821007;
  public static int resourceIdLowerC4 = 2131821059;
  public static int resourceIdLowerC5 = 2131821111;
  public static int resourceIdLowerC6 = 2131821435;
  public static int resourceIdLowerC7 = 2131821578;
  public static int resourceIdLowerC8 = 2131821715;
  public static int resourceIdLowerC9 = 2131821823;
  public static int resourceIdLowerCa = 2131821922;
  public static int resourceIdLowerCb = 2131822040;
  public static int resourceIdLowerCc = 2131822144;
  public static int resourceIdLowerCd = 2131822309;
  public static int resourceIdLowerCe = 2131822416;
  public static int resourceIdLowerD = 2131820580;
  public static int resourceIdLowerD0 = 2131820703;
  public static int resourceIdLowerD1 = 2131820824;
  public static int resourceIdLowerD2 = 2131820956;
  public static int resourceIdLowerD3 = 2131821008;
  public static int resourceIdLowerD4 = 2131821060;
  public static int resourceIdLowerD5 = 2131821112;
  public static int resourceIdLowerD6 = 2131821436;
  public static int resourceIdLowerD7 = 2131821579;
  public static int resourceIdLowerD8 = 2131821720;
  public static int resourceIdLowerD9 = 2131821825;
  public static int resourceIdLowerDa = 2131821923;
  public static int resourceIdLowerDb = 2131822041;
  public static int resourceIdLowerDc = 2131822145;
  public static int resourceIdLowerDd = 2131822311;
  public static int resourceIdLowerDe = 2131822417;
  public static int resourceIdLowerE = 2131820581;
  public static int resourceIdLowerE0 = 2131820704;
  public static int resourceIdLowerE1 = 2131820826;
  public static int resourceIdLowerE2 = 2131820957;
  public static int resourceIdLowerE3 = 2131821009;
  public static int resourceIdLowerE4 = 2131821061;
  public static int resourceIdLowerE5 = 2131821121;
  public static int resourceIdLowerE6 = 2131821437;
  public static int resourceIdLowerE7 = 2131821580;
  public static int resourceIdLowerE8 = 2131821721;
  public static int resourceIdLowerE9 = 2131821828;
  public static int resourceIdLowerEa = 2131821924;
  public static int resourceIdLowerEb = 2131822042;
  public static int resourceIdLowerEc = 2131822146;
  public static int resourceIdLowerEd = 2131822314;
  public static int resourceIdLowerEe = 2131822427;
  public static int resourceIdLowerF = 2131820584;
  public static int resourceIdLowerF0 = 2131820705;
  public static int resourceIdLowerF1 = 2131820827;
  public static int resourceIdLowerF2 = 2131820958;
  public static int resourceIdLowerF3 = 2131821010;
  public static int resourceIdLowerF4 = 2131821062;
  public static int resourceIdLowerF5 = 2131821124;
  public static int resourceIdLowerF6 = 2131821439;
  public static int resourceIdLowerF7 = 2131821581;
  public static int resourceIdLowerF8 = 2131821722;
  public static int resourceIdLowerF9 = 2131821831;
  public static int resourceIdLowerFa = 2131821930;
  public static int resourceIdLowerFb = 2131822043;
  public static int resourceIdLowerFc = 2131822147;
  public static int resourceIdLowerFd = 2131822316;
  public static int resourceIdLowerFe = 2131822430;
  public static int resourceIdLowerG = 2131820585;
  public static int resourceIdLowerG0 = 2131820706;
  public static int resourceIdLowerG1 = 2131820828;
  public static int resourceIdLowerG2 = 2131820959;
  public static int resourceIdLowerG3 = 2131821011;
  public static int resourceIdLowerG4 = 2131821063;
  public static int resourceIdLowerG5 = 2131821125;
  public static int resourceIdLowerG6 = 2131821440;
  public static int resourceIdLowerG7 = 2131821582;
  public static int resourceIdLowerG8 = 2131821723;
  public static int resourceIdLowerG9 = 2131821833;
  public static int resourceIdLowerGa = 2131821931;
  public static int resourceIdLowerGb = 2131822048;
  public static int resourceIdLowerGc = 2131822148;
  public static int resourceIdLowerGd = 2131822317;
  public static int resourceIdLowerGe = 2131822431;
  public static int resourceIdLowerH = 2131820587;
  public static int resourceIdLowerH0 = 2131820707;
  public static int resourceIdLowerH1 = 2131820830;
  public static int resourceIdLowerH2 = 2131820960;
  public static int resourceIdLowerH3 = 2131821012;
  public static int resourceIdLowerH4 = 2131821064;
  public static int resourceIdLowerH5 = 2131821126;
  public static int resourceIdLowerH6 = 2131821442;
  public static int resourceIdLowerH7 = 2131821583;
  public static int resourceIdLowerH8 = 2131821724;
  public static int resourceIdLowerH9 = 2131821835;
  public static int resourceIdLowerHa = 2131821932;
  public static int resourceIdLowerHb = 2131822051;
  public static int resourceIdLowerHc = 2131822149;
  public static int resourceIdLowerHd = 2131822322;
  public static int resourceIdLowerHe = 2131822432;
  public static int resourceIdLowerI = 2131820619;
  public static int resourceIdLowerI0 = 2131820713;
  public static int resourceIdLowerI1 = 2131820835;
  public static int resourceIdLowerI2 = 2131820961;
  public static int resourceIdLowerI3 = 2131821013;
  public static int resourceIdLowerI4 = 2131821065;
  public static int resourceIdLowerI5 = 2131821127;
  public static int resourceIdLowerI6 = 2131821443;
  public static int resourceIdLowerI7 = 2131821584;
  public static int resourceIdLowerI8 = 2131821725;
  public static int resourceIdLowerI9 = 2131821837;
  public static int resourceIdLowerIa = 2131821934;
  public static int resourceIdLowerIb = 2131822052;
  public static int resourceIdLowerIc = 2131822150;
  public static int resourceIdLowerId = 2131822323;
  public static int resourceIdLowerIe = 2131822433;
  public static int resourceIdLowerJ = 2131820622;
  public static int resourceIdLowerJ0 = 2131820727;
  public static int resourceIdLowerJ1 = 2131820837;
  public static int resourceIdLowerJ2 = 2131820962;
  public static int resourceIdLowerJ3 = 2131821014;
  public static int resourceIdLowerJ4 = 2131821066;
  public static int resourceIdLowerJ5 = 2131821129;
  public static int resourceIdLowerJ6 = 2131821444;
  public static int resourceIdLowerJ7 = 2131821585;
  public static int resourceIdLowerJ8 = 2131821726;
  public static int resourceIdLowerJ9 = 2131821838;
  public static int resourceIdLowerJa = 2131821935;
  public static int resourceIdLowerJb = 2131822053;
  public static int resourceIdLowerJc = 2131822151;
  public static int resourceIdLowerJd = 2131822324;
  public static int resourceIdLowerJe = 2131822434;
  public static int resourceIdLowerK = 2131820624;
  public static int resourceIdLowerK0 = 2131820728;
  public static int resourceIdLowerK1 = 2131820839;
  public static int resourceIdLowerK2 = 2131820963;
  public static int resourceIdLowerK3 = 2131821015;
  public static int resourceIdLowerK4 = 2131821067;
  public static int resourceIdLowerK5 = 2131821131;
  public static int resourceIdLowerK6 = 2131821445;
  public static int resourceIdLowerK7 = 2131821586;
  public static int resourceIdLowerK8 = 2131821729;
  public static int resourceIdLowerK9 = 2131821839;
  public static int resourceIdLowerKa = 2131821941;
  public static int resourceIdLowerKb = 2131822055;
  public static int resourceIdLowerKc = 2131822152;
  public static int resourceIdLowerKd = 2131822326;
  public static int resourceIdLowerKe = 2131822435;
  public static int resourceIdLowerL = 2131820628;
  public static int resourceIdLowerL0 = 2131820729;
  public static int resourceIdLowerL1 = 2131820840;
  public static int resourceIdLowerL2 = 2131820964;
  public static int resourceIdLowerL3 = 2131821016;
  public static int resourceIdLowerL4 = 2131821068;
  public static int resourceIdLowerL5 = 2131821132;
  public static int resourceIdLowerL6 = 2131821447;
  public static int resourceIdLowerL7 = 2131821587;
  public static int resourceIdLowerL8 = 2131821730;
  public static int resourceIdLowerL9 = 2131821841;
  public static int resourceIdLowerLa = 2131821943;
  public static int resourceIdLowerLb = 2131822067;
  public static int resourceIdLowerLc = 2131822154;
  public static int resourceIdLowerLd = 2131822331;
  public static int resourceIdLowerLe = 2131822436;
  public static int resourceIdLowerM = 2131820632;
  public static int resourceIdLowerM0 = 2131820730;
  public static int resourceIdLowerM1 = 2131820841;
  public static int resourceIdLowerM2 = 2131820965;
  public static int resourceIdLowerM3 = 2131821017;
  public static int resourceIdLowerM4 = 2131821069;
  public static int resourceIdLowerM5 = 2131821133;
  public static int resourceIdLowerM6 = 2131821448;
  public static int resourceIdLowerM7 = 2131821588;
  public static int resourceIdLowerM8 = 2131821731;
  public static int resourceIdLowerM9 = 2131821842;
  public static int resourceIdLowerMa = 2131821944;
  public static int resourceIdLowerMb = 2131822069;
  public static int resourceIdLowerMc = 2131822185;
  public static int resourceIdLowerMd = 2131822332;
  public static int resourceIdLowerMe = 2131822438;
  public static int resourceIdLowerN = 2131820633;
  public static int resourceIdLowerN0 = 2131820731;
  public static int resourceIdLowerN1 = 2131820842;
  public static int resourceIdLowerN2 = 2131820966;
  public static int resourceIdLowerN3 = 2131821018;
  public static int resourceIdLowerN4 = 2131821070;
  public static int resourceIdLowerN5 = 2131821134;
  public static int resourceIdLowerN6 = 2131821449;
  /**
   * For a fixed suffix, the lowercase values also rise with the letter, but the steps vary.
   * resourceIdLowerM7 is 2131821588, while resourceIdLowerN7 jumps to 2131821626. Code that needs
   * a specific value must name its field.
   */
  public static int resourceIdLowerN7 = 2131821626;
  public static int resourceIdLowerN8 = 2131821732;
  public static int resourceIdLowerN9 = 2131821844;
  public static int resourceIdLowerNa = 2131821946;
  public static int resourceIdLowerNb = 2131822072;
  public static int resourceIdLowerNc = 2131822186;
  public static int resourceIdLowerNd = 2131822333;
  public static int resourceIdLowerNe = 2131822442;
  public static int resourceIdLowerO = 2131820634;
  public static int resourceIdLowerO0 = 2131820732;
  public static int resourceIdLowerO1 = 2131820843;
  public static int resourceIdLowerO2 = 2131820967;
  public static int resourceIdLowerO3 = 2131821019;
  public static int resourceIdLowerO4 = 2131821071;
  public static int resourceIdLowerO5 = 2131821135;
  public static int resourceIdLowerO6 = 2131821450;
  public static int resourceIdLowerO7 = 2131821628;
  public static int resourceIdLowerO8 = 2131821734;
  public static int resourceIdLowerO9 = 2131821846;
  public static int resourceIdLowerOa = 2131821949;
  public static int resourceIdLowerOb = 2131822074;
  public static int resourceIdLowerOc = 2131822197;
  public static int resourceIdLowerOd = 2131822334;
  public static int resourceIdLowerOe = 2131822444;
  public static int resourceIdLowerP = 2131820636;
  public static int resourceIdLowerP0 = 2131820733;
  public static int resourceIdLowerP1 = 2131820844;
  public static int resourceIdLowerP2 = 2131820968;
  public static int resourceIdLowerP3 = 2131821020;
  public static int resourceIdLowerP4 = 2131821072;
  public static int resourceIdLowerP5 = 2131821137;
  public static int resourceIdLowerP6 = 2131821451;
  public static int resourceIdLowerP7 = 2131821633;
  public static int resourceIdLowerP8 = 2131821735;
  public static int resourceIdLowerP9 = 2131821849;
  public static int resourceIdLowerPa = 2131821954;
  public static int resourceIdLowerPb = 2131822075;
  public static int resourceIdLowerPc = 2131822206;
  public static int resourceIdLowerPd = 2131822341;
  public static int resourceIdLowerPe = 2131822445;
  public static int resourceIdLowerQ = 2131820637;
  public static int resourceIdLowerQ0 = 2131820740;
  public static int resourceIdLowerQ1 = 2131820845;
  public static int resourceIdLowerQ2 = 2131820969;
  public static int resourceIdLowerQ3 = 2131821021;
  public static int resourceIdLowerQ4 = 2131821073;
  public static int resourceIdLowerQ5 = 2131821138;
  public static int resourceIdLowerQ6 = 2131821459;
  public static int resourceIdLowerQ7 = 2131821634;
  public static int resourceIdLowerQ8 = 2131821736;
  public static int resourceIdLowerQ9 = 2131821851;
  public static int resourceIdLowerQa = 2131821960;
  public static int resourceIdLowerQb = 2131822076;
  public static int resourceIdLowerQc = 2131822207;
  public static int resourceIdLowerQd = 2131822342;
  public static int resourceIdLowerQe = 2131822446;
  public static int resourceIdLowerR = 2131820638;
  public static int resourceIdLowerR0 = 2131820741;
  public static int resourceIdLowerR1 = 2131820846;
  public static int resourceIdLowerR2 = 2131820970;
  public static int resourceIdLowerR3 = 2131821022;
  public static int resourceIdLowerR4 = 2131821074;
  public static int resourceIdLowerR5 = 2131821139;
  public static int resourceIdLowerR6 = 2131821464;
  public static int resourceIdLowerR7 = 2131821635;
  public static int resourceIdLowerR8 = 2131821740;
  public static int resourceIdLowerR9 = 2131821853;
  public static int resourceIdLowerRa = 2131821961;
  public static int resourceIdLowerRb = 2131822077;
  public static int resourceIdLowerRc = 2131822214;
  public static int resourceIdLowerRd = 2131822347;
  public static int resourceIdLowerRe = 2131822447;
  public static int resourceIdLowerS = 2131820639;
  public static int resourceIdLowerS0 = 2131820742;
  public static int resourceIdLowerS1 = 2131820847;
  public static int resourceIdLowerS2 = 2131820971;
  public static int resourceIdLowerS3 = 2131821023;
  public static int resourceIdLowerS4 = 2131821075;
  public static int resourceIdLowerS5 = 2131821141;
  public static int resourceIdLowerS6 = 2131821475;
  public static int resourceIdLowerS7 = 2131821636;
  public static int resourceIdLowerS8 = 2131821742;
  public static int resourceIdLowerS9 = 2131821854;
  public static int resourceIdLowerSa = 2131821963;
  public static int resourceIdLowerSb = 2131822078;
  public static int resourceIdLowerSc = 2131822218;
  public static int resourceIdLowerSd = 2131822353;
  public static int resourceIdLowerSe = 2131822448;
  public static int resourceIdLowerT = 2131820640;
  public static int resourceIdLowerT0 = 2131820743;
  public static int resourceIdLowerT1 = 2131820857;
  public static int resourceIdLowerT2 = 2131820972;
  public static int resourceIdLowerT3 = 2131821024;
  public static int resourceIdLowerT4 = 2131821076;
  public static int resourceIdLowerT5 = 2131821142;
  public static int resourceIdLowerT6 = 2131821476;
  public static int resourceIdLowerT7 = 2131821639;
  public static int resourceIdLowerT8 = 2131821743;
  public static int resourceIdLowerT9 = 2131821855;
  public static int resourceIdLowerTa = 2131821965;
  public static int resourceIdLowerTb = 2131822079;
  public static int resourceIdLowerTc = 2131822219;
  public static int resourceIdLowerTd = 2131822354;
  public static int resourceIdLowerTe = 2131822449;
  public static int resourceIdLowerU = 2131820641;
  public static int resourceIdLowerU0 = 2131820744;
  public static int resourceIdLowerU1 = 2131820858;
  public static int resourceIdLowerU2 = 2131820973;
  public static int resourceIdLowerU3 = 2131821025;
  public static int resourceIdLowerU4 = 2131821077;
  public static int resourceIdLowerU5 = 2131821143;
  public static int resourceIdLowerU6 = 2131821480;
  public static int resourceIdLowerU7 = 2131821640;
  public static int resourceIdLowerU8 = 2131821749;
  public static int resourceIdLowerU9 = 2131821857;
  public static int resourceIdLowerUa = 2131821966;
  public static int resourceIdLowerUb = 2131822080;
  public static int resourceIdLowerUc = 2131822220;
  public static int resourceIdLowerUd = 2131822355;
  public static int resourceIdLowerUe = 2131822451;
  public static int resourceIdLowerV = 2131820642;
  public static int resourceIdLowerV0 = 2131820745;
  public static int resourceIdLowerV1 = 2131820872;
  public static int resourceIdLowerV2 = 2131820974;
  public static int resourceIdLowerV3 = 2131821026;
  public static int resourceIdLowerV4 = 2131821078;
  public static int resourceIdLowerV5 = 2131821355;
  public static int resourceIdLowerV6 = 2131821481;
  public static int resourceIdLowerV7 = 2131821642;
  public static int resourceIdLowerV8 = 2131821751;
  public static int resourceIdLowerV9 = 2131821858;
  public static int resourceIdLowerVa = 2131821968;
  public static int resourceIdLowerVb = 2131822081;
  public static int resourceIdLowerVc = 2131822221;
  public static int resourceIdLowerVd = 2131822358;
  public static int resourceIdLowerVe = 2131822453;
  public static int resourceIdLowerW = 2131820643;
  public static int resourceIdLowerW0 = 2131820746;
  public static int resourceIdLowerW1 = 2131820873;
  public static int resourceIdLowerW2 = 2131820975;
  public static int resourceIdLowerW3 = 2131821027;
  public static int resourceIdLowerW4 = 2131821079;
  public static int resourceIdLowerW5 = 2131821383;
  public static int resourceIdLowerW6 = 2131821482;
  public static int resourceIdLowerW7 = 2131821643;
  public static int resourceIdLowerW8 = 2131821752;
  public static int resourceIdLowerW9 = 2131821859;
  public static int resourceIdLowerWa = 2131821970;
  public static int resourceIdLowerWb = 2131822082;
  public static int resourceIdLowerWc = 2131822222;
  public static int resourceIdLowerWd = 2131822360;
  public static int resourceIdLowerWe = 2131822454;
  public static int resourceIdLowerX = 2131820644;
  public static int resourceIdLowerX0 = 2131820747;
  public static int resourceIdLowerX1 = 2131820878;
  public static int resourceIdLowerX2 = 2131820976;
  public static int resourceIdLowerX3 = 2131821028;
  public static int resourceIdLowerX4 = 2131821080;
  public static int resourceIdLowerX5 = 2131821384;
  public static int resourceIdLowerX6 = 2131821484;
  public static int resourceIdLowerX7 = 2131821645;
  public static int resourceIdLowerX8 = 2131821753;
  public static int resourceIdLowerX9 = 2131821860;
  public static int resourceIdLowerXa = 2131821971;
  public static int resourceIdLowerXb = 2131822083;
  public static int resourceIdLowerXc = 2131822224;
  public static int resourceIdLowerXd = 2131822362;
  public static int resourceIdLowerXe = 2131822455;
  public static int resourceIdLowerY = 2131820647;
  public static int resourceIdLowerY0 = 2131820748;
  public static int resourceIdLowerY1 = 2131820879;
  public static int resourceIdLowerY2 = 2131820977;
  public static int resourceIdLowerY3 = 2131821029;
  public static int resourceIdLowerY4 = 2131821081;
  public static int resourceIdLowerY5 = 2131821386;
  public static int resourceIdLowerY6 = 2131821485;
  public static int resourceIdLowerY7 = 2131821646;
  public static int resourceIdLowerY8 = 2131821754;
  public static int resourceIdLowerY9 = 2131821863;
  public static int resourceIdLowerYa = 2131821972;
  public static int resourceIdLowerYb = 2131822084;
  public static int resourceIdLowerYc = 2131822225;
  public static int resourceIdLowerYd = 2131822363;
  public static int resourceIdLowerYe = 2131822456;
  public static int resourceIdLowerZ = 2131820654;
  public static int resourceIdLowerZ0 = 2131820750;
  public static int resourceIdLowerZ1 = 2131820880;
  public static int resourceIdLowerZ2 = 2131820978;
  public static int resourceIdLowerZ3 = 2131821030;
  public static int resourceIdLowerZ4 = 2131821082;
  public static int resourceIdLowerZ5 = 2131821388;
  public static int resourceIdLowerZ6 = 2131821486;
  public static int resourceIdLowerZ7 = 2131821647;
  public static int resourceIdLowerZ8 = 2131821755;
  public static int resourceIdLowerZ9 = 2131821864;
  public static int resourceIdLowerZa = 2131821977;
  public static int resourceIdLowerZb = 2131822086;
  public static int resourceIdLowerZc = 2131822226;
  public static int resourceIdLowerZd = 2131822365;
  /**
   * resourceIdLowerZe is the last declared field but not the largest value. The uppercase e block,
   * resourceIdAe through resourceIdQe, sits numerically just above it.
   */
  public static int resourceIdLowerZe = 2131822459;
}
