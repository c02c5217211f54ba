/*
 * Holds two tables of int ids as public static fields of one abstract class, with no methods and
 * no logic linking the fields. The first 1240 fields, res_a through res_Rm, take decimal literals
 * that climb in declaration order, so their values change only when this source is edited. The
 * other 351 fields each copy the entry of the same name from the imported generated R.id class, so
 * their values follow the resource build. Every field is non-final and is assigned once, in
 * textual order, when the class is first initialized; no initializer reads another field here, so
 * that order never changes a value.
 */
package app.resources;

import media.gallery.videomaker.slideshow.R;

/**
 * Because the class is abstract and declares no constructor, it cannot be created with new; Java
 * still gives it an implicit constructor, so a subclass could be created. Every member is static,
 * so callers read the fields as ResourceIds2.name and never need an instance.
 */
public abstract class ResourceIds2 {

    /**
     * res_a holds the smallest literal, 2131296311. A literal does not follow the generated R
     * class: if the resource build assigns new numbers, this field keeps its number until the line
     * is edited. Any class can reassign the field because it is public and not final, and later
     * readers see the new value. Without volatile or other synchronization, Java does not promise
     * that a write made on one thread is seen promptly by another.
     */
    public static int res_a = 2131296311;

    /**
     * res_b is 2131296314, three above res_a's 2131296311. The literals rise but are not
     * contiguous, so no field can be computed from another by adding an offset, and each one has
     * to be read by its name.
     */
    public static int res_b = 2131296314;

    /**
     * These fields are not final, so javac cannot treat them as compile-time constants. Other code
     * therefore reads the current field value at run time instead of copying the number in, and
     * none of these fields can serve as a case label in a switch.
     */
    public static int res_c = 2131296329;

    public static int res_d = 2131296333;

    public static int res_e = 2131296334;

    /**
     * Spacing varies through the table. res_e at 2131296334 to res_f at 2131296358 is a step of
     * 24, while res_h through res_k (2131296390 to 2131296393) step by 1.
     */
    public static int res_f = 2131296358;

    public static int res_g = 2131296388;

    public static int res_h = 2131296390;

    public static int res_i = 2131296391;

    public static int res_j = 2131296392;

    public static int res_k = 2131296393;

    public static int res_l = 2131296395;

    public static int res_m = 2131296396;

    public static int res_n = 2131296398;

    public static int res_o = 2131296400;

    public static int res_p = 2131296401;

    public static int res_q = 2131296402;

    public static int res_r = 2131296403;

    public static int res_s = 2131296407;

    public static int res_t = 2131296412;

    public static int res_u = 2131296413;

    public static int res_v = 2131296415;

    public static int res_w = 2131296416;

    public static int res_x = 2131296417;

    public static int res_y = 2131296423;

    public static int res_z = 2131296424;

    /**
     * res_A comes right after res_z and is one above it (2131296424 to 2131296425). After the 26
     * lowercase suffixes the names continue with uppercase A to Z, which gives 52 single-letter
     * names before any digit appears.
     */
    public static int res_A = 2131296425;

    public static int res_B = 2131296426;

    /**
     * res_C is 2131296455, 29 above res_B's 2131296426. This is one of the wider jumps among the
     * single-letter names.
     */
    public static int res_C = 2131296455;

    public static int res_D = 2131296456;

    public static int res_E = 2131296457;

    public static int res_F = 2131296458;

    public static int res_G = 2131296464;

    public static int res_H = 2131296465;

    public static int res_I = 2131296466;

    public static int res_J = 2131296467;

    public static int res_K = 2131296468;

    public static int res_L = 2131296469;

    public static int res_M = 2131296470;

    public static int res_N = 2131296472;

    public static int res_O = 2131296473;

    public static int res_P = 2131296474;

    public static int res_Q = 2131296480;

    public static int res_R = 2131296481;

    public static int res_S = 2131296482;

    public static int res_T = 2131296483;

    public static int res_U = 2131296484;

    public static int res_V = 2131296485;

    public static int res_W = 2131296486;

    public static int res_X = 2131296492;

    public static int res_Y = 2131296497;

    /**
     * res_Z ends the single-letter names at 2131296498. The first 52 fields therefore span
     * 2131296311 to 2131296498, a range of 188 consecutive numbers.
     */
    public static int res_Z = 2131296498;

    /**
     * res_a0 starts the next naming pass: the 52 letters repeat with a trailing 0, then again with
     * 1, and so on up to 9. That makes ten passes of 52 fields. This pass runs from 2131296499
     * (res_a0) to 2131296573 (res_Z0), so its 52 fields fall within a span of 75 numbers.
     */
    public static int res_a0 = 2131296499;

    public static int res_b0 = 2131296502;

    public static int res_c0 = 2131296504;

    public static int res_d0 = 2131296508;

    public static int res_e0 = 2131296509;

    public static int res_f0 = 2131296512;

    public static int res_g0 = 2131296513;

    public static int res_h0 = 2131296515;

    public static int res_i0 = 2131296517;

    public static int res_j0 = 2131296518;

    /**
     * Inside a pass the steps still vary. res_j0 is 2131296518 and res_k0 is 2131296529, a step of
     * 11, while the run that follows, res_k0 through res_o0, mostly steps by 1.
     */
    public static int res_k0 = 2131296529;

    public static int res_l0 = 2131296530;

    public static int res_m0 = 2131296531;

    public static int res_n0 = 2131296532;

    public static int res_o0 = 2131296534;

    public static int res_p0 = 2131296535;

    public static int res_q0 = 2131296536;

    public static int res_r0 = 2131296537;

    public static int res_s0 = 2131296538;

    public static int res_t0 = 2131296539;

    public static int res_u0 = 2131296540;

    public static int res_v0 = 2131296541;

    public static int res_w0 = 2131296542;

    public static int res_x0 = 2131296543;

    public static int res_y0 = 2131296544;

    public static int res_z0 = 2131296545;

    public static int res_A0 = 2131296546;

    public static int res_B0 = 2131296547;

    public static int res_C0 = 2131296548;

    public static int res_D0 = 2131296550;

    public static int res_E0 = 2131296551;

    public static int res_F0 = 2131296552;

    public static int res_G0 = 2131296553;

    public static int res_H0 = 2131296554;

    public static int res_I0 = 2131296555;

    public static int res_J0 = 2131296556;

    public static int res_K0 = 2131296557;

    public static int res_L0 = 2131296558;

    public static int res_M0 = 2131296559;

    public static int res_N0 = 2131296561;

    public static int res_O0 = 2131296562;

    public static int res_P0 = 2131296563;

    public static int res_Q0 = 2131296564;

    public static int res_R0 = 2131296565;

    public static int res_S0 = 2131296566;

    public static int res_T0 = 2131296567;

    public static int res_U0 = 2131296568;

    public static int res_V0 = 2131296569;

    public static int res_W0 = 2131296570;

    public static int res_X0 = 2131296571;

    public static int res_Y0 = 2131296572;

    public static int res_Z0 = 2131296573;

    /**
     * res_a1 is field 105 counting from one (52 single-letter names plus 52 in the 0 pass), at
     * 2131296574, one above res_Z0. The 1 pass ends at res_Z1 = 2131296658, so its 52 fields lie
     * within 85 consecutive numbers.
     */
    public static int res_a1 = 2131296574;

    public static int res_b1 = 2131296575;

    public static int res_c1 = 2131296576;

    public static int res_d1 = 2131296577;

    public static int res_e1 = 2131296578;

    public static int res_f1 = 2131296580;

    public static int res_g1 = 2131296581;

    public static int res_h1 = 2131296583;

    public static int res_i1 = 2131296584;

    public static int res_j1 = 2131296585;

    public static int res_k1 = 2131296586;

    public static int res_l1 = 2131296587;

    public static int res_m1 = 2131296588;

    public static int res_n1 = 2131296589;

    public static int res_o1 = 2131296590;

    public static int res_p1 = 2131296591;

    public static int res_q1 = 2131296592;

    public static int res_r1 = 2131296597;

    public static int res_s1 = 2131296600;

    public static int res_t1 = 2131296601;

    /**
     * res_u1 at 2131296610 follows res_t1 at 2131296601, a step of 9. Such gaps leave numbers
     * between neighbours that no field in this table holds.
     */
    public static int res_u1 = 2131296610;

    public static int res_v1 = 2131296611;

    public static int res_w1 = 2131296612;

    public static int res_x1 = 2131296613;

    public static int res_y1 = 2131296614;

    public static int res_z1 = 2131296615;

    public static int res_A1 = 2131296616;

    public static int res_B1 = 2131296617;

    public static int res_C1 = 2131296625;

    public static int res_D1 = 2131296634;

    public static int res_E1 = 2131296635;

    public static int res_F1 = 2131296636;

    public static int res_G1 = 2131296637;

    public static int res_H1 = 2131296638;

    public static int res_I1 = 2131296640;

    public static int res_J1 = 2131296641;

    public static int res_K1 = 2131296642;

    public static int res_L1 = 2131296643;

    public static int res_M1 = 2131296644;

    public static int res_N1 = 2131296645;

    public static int res_O1 = 2131296646;

    public static int res_P1 = 2131296647;

    public static int res_Q1 = 2131296648;

    public static int res_R1 = 2131296649;

    public static int res_S1 = 2131296650;

    public static int res_T1 = 2131296651;

    public static int res_U1 = 2131296653;

    public static int res_V1 = 2131296654;

    public static int res_W1 = 2131296655;

    public static int res_X1 = 2131296656;

    public static int res_Y1 = 2131296657;

    public static int res_Z1 = 2131296658;

    /**
     * res_a2 starts the 2 pass at 2131296659, one above res_Z1. That pass ends at res_Z2 =
     * 2131296756, so it spreads 52 fields across a span of 98 numbers, wider than the passes
     * before it.
     */
    public static int res_a2 = 2131296659;

    public static int res_b2 = 2131296661;

    public static int res_c2 = 2131296662;

    public static int res_d2 = 2131296664;

    public static int res_e2 = 2131296665;

    public static int res_f2 = 2131296666;

    public static int res_g2 = 2131296667;

    public static int res_h2 = 2131296668;

    public static int res_i2 = 2131296669;

    public static int res_j2 = 2131296670;

    public static int res_k2 = 2131296671;

    public static int res_l2 = 2131296672;

    public static int res_m2 = 2131296673;

    public static int res_n2 = 2131296674;

    public static int res_o2 = 2131296675;

    /**
     * res_p2 is 2131296699, 24 above res_o2's 2131296675, which is the largest step inside the 2
     * pass.
     */
    public static int res_p2 = 2131296699;

    public static int res_q2 = 2131296700;

    public static int res_r2 = 2131296701;

    public static int res_s2 = 2131296704;

    public static int res_t2 = 2131296707;

    public static int res_u2 = 2131296709;

    public static int res_v2 = 2131296711;

    public static int res_w2 = 2131296712;

    public static int res_x2 = 2131296714;

    public static int res_y2 = 2131296719;

    public static int res_z2 = 2131296720;

    public static int res_A2 = 2131296721;

    public static int res_B2 = 2131296722;

    public static int res_C2 = 2131296723;

    public static int res_D2 = 2131296727;

    public static int res_E2 = 2131296728;

    public static int res_F2 = 2131296729;

    public static int res_G2 = 2131296731;

    public static int res_H2 = 2131296732;

    public static int res_I2 = 2131296735;

    public static int res_J2 = 2131296736;

    public static int res_K2 = 2131296737;

    public static int res_L2 = 2131296738;

    public static int res_M2 = 2131296740;

    public static int res_N2 = 2131296741;

    public static int res_O2 = 2131296742;

    public static int res_P2 = 2131296743;

    public static int res_Q2 = 2131296747;

    public static int res_R2 = 2131296748;

    public static int res_S2 = 2131296749;

    public static int res_T2 = 2131296750;

    public static int res_U2 = 2131296751;

    public static int res_V2 = 2131296752;

    public static int res_W2 = 2131296753;

    public static int res_X2 = 2131296754;

    public static int res_Y2 = 2131296755;

    public static int res_Z2 = 2131296756;

    /**
     * res_a3 starts the 3 pass at 2131296761, five above res_Z2's 2131296756, so consecutive
     * passes do not always join without a gap. This pass ends at res_Z3 = 2131296836, a span of 76
     * numbers.
     */
    public static int res_a3 = 2131296761;

    public static int res_b3 = 2131296762;

    public static int res_c3 = 2131296763;

    public static int res_d3 = 2131296765;

    public static int res_e3 = 2131296767;

    public static int res_f3 = 2131296768;

    public static int res_g3 = 2131296769;

    public static int res_h3 = 2131296775;

    public static int res_i3 = 2131296776;

    public static int res_j3 = 2131296777;

    public static int res_k3 = 2131296778;

    public static int res_l3 = 2131296779;

    public static int res_m3 = 2131296780;

    public static int res_n3 = 2131296781;

    public static int res_o3 = 2131296782;

    public static int res_p3 = 2131296783;

    public static int res_q3 = 2131296784;

    public static int res_r3 = 2131296785;

    public static int res_s3 = 2131296786;

    public static int res_t3 = 2131296787;

    public static int res_u3 = 2131296788;

    public static int res_v3 = 2131296789;

    public static int res_w3 = 2131296790;

    public static int res_x3 = 2131296791;

    public static int res_y3 = 2131296792;

    public static int res_z3 = 2131296793;

    public static int res_A3 = 2131296794;

    public static int res_B3 = 2131296795;

    /**
     * res_C3 through res_D3 skip from 2131296797 to 2131296800. No literal field in this table
     * holds 2131296798 or 2131296799.
     */
    public static int res_C3 = 2131296797;

    public static int res_D3 = 2131296800;

    public static int res_E3 = 2131296801;

    public static int res_F3 = 2131296802;

    public static int res_G3 = 2131296803;

    public static int res_H3 = 2131296804;

    public static int res_I3 = 2131296805;

    public static int res_J3 = 2131296806;

    public static int res_K3 = 2131296808;

    public static int res_L3 = 2131296809;

    public static int res_M3 = 2131296810;

    public static int res_N3 = 2131296811;

    public static int res_O3 = 2131296812;

    public static int res_P3 = 2131296813;

    public static int res_Q3 = 2131296815;

    public static int res_R3 = 2131296816;

    public static int res_S3 = 2131296817;

    public static int res_T3 = 2131296818;

    public static int res_U3 = 2131296819;

    public static int res_V3 = 2131296820;

    public static int res_W3 = 2131296826;

    public static int res_X3 = 2131296827;

    public static int res_Y3 = 2131296835;

    public static int res_Z3 = 2131296836;

    /**
     * res_a4 starts the 4 pass at 2131296840, four above res_Z3. The pass ends at res_Z4 =
     * 2131296929, a span of 90 numbers for its 52 fields.
     */
    public static int res_a4 = 2131296840;

    public static int res_b4 = 2131296841;

    public static int res_c4 = 2131296842;

    public static int res_d4 = 2131296843;

    public static int res_e4 = 2131296852;

    public static int res_f4 = 2131296853;

    public static int res_g4 = 2131296854;

    public static int res_h4 = 2131296855;

    public static int res_i4 = 2131296857;

    public static int res_j4 = 2131296864;

    public static int res_k4 = 2131296865;

    public static int res_l4 = 2131296866;

    public static int res_m4 = 2131296867;

    public static int res_n4 = 2131296869;

    public static int res_o4 = 2131296870;

    public static int res_p4 = 2131296872;

    public static int res_q4 = 2131296873;

    public static int res_r4 = 2131296874;

    public static int res_s4 = 2131296875;

    public static int res_t4 = 2131296877;

    public static int res_u4 = 2131296878;

    public static int res_v4 = 2131296882;

    public static int res_w4 = 2131296885;

    public static int res_x4 = 2131296886;

    public static int res_y4 = 2131296888;

    public static int res_z4 = 2131296889;

    public static int res_A4 = 2131296892;

    public static int res_B4 = 2131296893;

    public static int res_C4 = 2131296898;

    public static int res_D4 = 2131296899;

    public static int res_E4 = 2131296900;

    public static int res_F4 = 2131296901;

    public static int res_G4 = 2131296902;

    public static int res_H4 = 2131296903;

    public static int res_I4 = 2131296904;

    public static int res_J4 = 2131296905;

    public static int res_K4 = 2131296906;

    public static int res_L4 = 2131296907;

    public static int res_M4 = 2131296908;

    public static int res_N4 = 2131296909;

    public static int res_O4 = 2131296910;

    public static int res_P4 = 2131296911;

    public static int res_Q4 = 2131296916;

    public static int res_R4 = 2131296917;

    public static int res_S4 = 2131296918;

    public static int res_T4 = 2131296919;

    public static int res_U4 = 2131296920;

    public static int res_V4 = 2131296921;

    public static int res_W4 = 2131296922;

    public static int res_X4 = 2131296926;

    public static int res_Y4 = 2131296927;

    public static int res_Z4 = 2131296929;

    /**
     * res_a5 starts the 5 pass at 2131296930, one above res_Z4. The pass ends at res_Z5 =
     * 2131297021, a span of 92 numbers, and includes a step of 25 from res_W5 (2131296992) to
     * res_X5 (2131297017).
     */
    public static int res_a5 = 2131296930;

    public static int res_b5 = 2131296931;

    public static int res_c5 = 2131296933;

    public static int res_d5 = 2131296934;

    public static int res_e5 = 2131296935;

    public static int res_f5 = 2131296937;

    public static int res_g5 = 2131296938;

    public static int res_h5 = 2131296939;

    public static int res_i5 = 2131296945;

    public static int res_j5 = 2131296946;

    public static int res_k5 = 2131296947;

    public static int res_l5 = 2131296948;

    public static int res_m5 = 2131296949;

    public static int res_n5 = 2131296950;

    public static int res_o5 = 2131296951;

    public static int res_p5 = 2131296952;

    public static int res_q5 = 2131296953;

    public static int res_r5 = 2131296954;

    public static int res_s5 = 2131296955;

    public static int res_t5 = 2131296956;

    public static int res_u5 = 2131296957;

    public static int res_v5 = 2131296958;

    public static int res_w5 = 2131296959;

    public static int res_x5 = 2131296960;

    public static int res_y5 = 2131296963;

    public static int res_z5 = 2131296964;

    public static int res_A5 = 2131296965;

    public static int res_B5 = 2131296966;

    public static int res_C5 = 2131296967;

    public static int res_D5 = 2131296968;

    public static int res_E5 = 2131296969;

    public static int res_F5 = 2131296971;

    public static int res_G5 = 2131296972;

    public static int res_H5 = 2131296973;

    public static int res_I5 = 2131296974;

    public static int res_J5 = 2131296976;

    public static int res_K5 = 2131296977;

    public static int res_L5 = 2131296978;

    public static int res_M5 = 2131296979;

    public static int res_N5 = 2131296980;

    public static int res_O5 = 2131296981;

    public static int res_P5 = 2131296982;

    public static int res_Q5 = 2131296985;

    public static int res_R5 = 2131296986;

    public static int res_S5 = 2131296987;

    public static int res_T5 = 2131296988;

    public static int res_U5 = 2131296989;

    public static int res_V5 = 2131296990;

    public static int res_W5 = 2131296992;

    public static int res_X5 = 2131297017;

    public static int res_Y5 = 2131297020;

    public static int res_Z5 = 2131297021;

    /**
     * res_a6 starts the 6 pass at 2131297025, four above res_Z5. The pass ends at res_Z6 =
     * 2131297102, a span of 78 numbers.
     */
    public static int res_a6 = 2131297025;

    public static int res_b6 = 2131297026;

    public static int res_c6 = 2131297027;

    public static int res_d6 = 2131297028;

    public static int res_e6 = 2131297029;

    public static int res_f6 = 2131297030;

    public static int res_g6 = 2131297032;

    public static int res_h6 = 2131297033;

    public static int res_i6 = 2131297034;

    public static int res_j6 = 2131297035;

    public static int res_k6 = 2131297037;

    public static int res_l6 = 2131297038;

    public static int res_m6 = 2131297039;

    public static int res_n6 = 2131297040;

    public static int res_o6 = 2131297041;

    public static int res_p6 = 2131297044;

    public static int res_q6 = 2131297045;

    public static int res_r6 = 2131297046;

    public static int res_s6 = 2131297047;

    public static int res_t6 = 2131297048;

    public static int res_u6 = 2131297051;

    public static int res_v6 = 2131297053;

    public static int res_w6 = 2131297054;

    public static int res_x6 = 2131297055;

    public static int res_y6 = 2131297057;

    public static int res_z6 = 2131297058;

    public static int res_A6 = 2131297059;

    public static int res_B6 = 2131297062;

    public static int res_C6 = 2131297063;

    public static int res_D6 = 2131297064;

    public static int res_E6 = 2131297065;

    public static int res_F6 = 2131297066;

    public static int res_G6 = 2131297070;

    public static int res_H6 = 2131297071;

    public static int res_I6 = 2131297072;

    public static int res_J6 = 2131297074;

    public static int res_K6 = 2131297078;

    public static int res_L6 = 2131297079;

    public static int res_M6 = 2131297083;

    public static int res_N6 = 2131297084;

    public static int res_O6 = 2131297087;

    public static int res_P6 = 2131297088;

    public static int res_Q6 = 2131297089;

    public static int res_R6 = 2131297090;

    public static int res_S6 = 2131297095;

    public static int res_T6 = 2131297096;

    public static int res_U6 = 2131297097;

    public static int res_V6 = 2131297098;

    public static int res_W6 = 2131297099;

    public static int res_X6 = 2131297100;

    public static int res_Y6 = 2131297101;

    public static int res_Z6 = 2131297102;

    /**
     * res_a7 starts the 7 pass at 2131297103, one above res_Z6. The pass ends at res_Z7 =
     * 2131297163, a span of only 61 numbers, so 52 of those 61 are used and this is the densest
     * pass.
     */
    public static int res_a7 = 2131297103;

    public static int res_b7 = 2131297104;

    public static int res_c7 = 2131297105;

    public static int res_d7 = 2131297106;

    public static int res_e7 = 2131297107;

    public static int res_f7 = 2131297108;

    public static int res_g7 = 2131297109;

    public static int res_h7 = 2131297110;

    public static int res_i7 = 2131297111;

    public static int res_j7 = 2131297112;

    public static int res_k7 = 2131297113;

    public static int res_l7 = 2131297117;

    public static int res_m7 = 2131297118;

    public static int res_n7 = 2131297119;

    public static int res_o7 = 2131297121;

    public static int res_p7 = 2131297122;

    public static int res_q7 = 2131297123;

    public static int res_r7 = 2131297124;

    public static int res_s7 = 2131297125;

    public static int res_t7 = 2131297126;

    /**
     * res_u7 at 2131297132 is six above res_t7 at 2131297126. After it, res_u7 through res_Z7 step
     * by exactly 1 for 32 fields, ending at 2131297163.
     */
    public static int res_u7 = 2131297132;

    public static int res_v7 = 2131297133;

    public static int res_w7 = 2131297134;

    public static int res_x7 = 2131297135;

    public static int res_y7 = 2131297136;

    public static int res_z7 = 2131297137;

    public static int res_A7 = 2131297138;

    public static int res_B7 = 2131297139;

    public static int res_C7 = 2131297140;

    public static int res_D7 = 2131297141;

    public static int res_E7 = 2131297142;

    public static int res_F7 = 2131297143;

    public static int res_G7 = 2131297144;

    public static int res_H7 = 2131297145;

    public static int res_I7 = 2131297146;

    public static int res_J7 = 2131297147;

    public static int res_K7 = 2131297148;

    public static int res_L7 = 2131297149;

    public static int res_M7 = 2131297150;

    public static int res_N7 = 2131297151;

    public static int res_O7 = 2131297152;

    public static int res_P7 = 2131297153;

    public static int res_Q7 = 2131297154;

    public static int res_R7 = 2131297155;

    public static int res_S7 = 2131297156;

    public static int res_T7 = 2131297157;

    public static int res_U7 = 2131297158;

    public static int res_V7 = 2131297159;

    public static int res_W7 = 2131297160;

    public static int res_X7 = 2131297161;

    public static int res_Y7 = 2131297162;

    public static int res_Z7 = 2131297163;

    /**
     * res_a8 starts the 8 pass at 2131297164, one above res_Z7. The pass ends at res_Z8 =
     * 2131297230, a span of 67 numbers.
     */
    public static int res_a8 = 2131297164;

    public static int res_b8 = 2131297166;

    public static int res_c8 = 2131297167;

    public static int res_d8 = 2131297169;

    public static int res_e8 = 2131297171;

    public static int res_f8 = 2131297172;

    public static int res_g8 = 2131297174;

    public static int res_h8 = 2131297175;

    public static int res_i8 = 2131297176;

    public static int res_j8 = 2131297178;

    public static int res_k8 = 2131297180;

    public static int res_l8 = 2131297181;

    public static int res_m8 = 2131297182;

    public static int res_n8 = 2131297183;

    public static int res_o8 = 2131297184;

    public static int res_p8 = 2131297185;

    public static int res_q8 = 2131297186;

    public static int res_r8 = 2131297187;

    public static int res_s8 = 2131297188;

    public static int res_t8 = 2131297189;

    public static int res_u8 = 2131297190;

    public static int res_v8 = 2131297191;

    public static int res_w8 = 2131297192;

    public static int res_x8 = 2131297193;

    public static int res_y8 = 2131297194;

    public static int res_z8 = 2131297195;

    public static int res_A8 = 2131297196;

    public static int res_B8 = 2131297197;

    public static int res_C8 = 2131297198;

    public static int res_D8 = 2131297199;

    public static int res_E8 = 2131297200;

    public static int res_F8 = 2131297204;

    public static int res_G8 = 2131297205;

    public static int res_H8 = 2131297206;

    public static int res_I8 = 2131297207;

    public static int res_J8 = 2131297208;

    public static int res_K8 = 2131297209;

    public static int res_L8 = 2131297210;

    public static int res_M8 = 2131297211;

    public static int res_N8 = 2131297212;

    public static int res_O8 = 2131297213;

    public static int res_P8 = 2131297214;

    public static int res_Q8 = 2131297216;

    public static int res_R8 = 2131297218;

    public static int res_S8 = 2131297220;

    public static int res_T8 = 2131297221;

    public static int res_U8 = 2131297222;

    public static int res_V8 = 2131297223;

    public static int res_W8 = 2131297225;

    public static int res_X8 = 2131297228;

    public static int res_Y8 = 2131297229;

    public static int res_Z8 = 2131297230;

    /**
     * res_a9 starts the last digit pass at 2131297231. The pass ends at res_Z9 = 2131297318, a
     * span of 88 numbers; res_Y9 (2131297296) to res_Z9 is a step of 22.
     */
    public static int res_a9 = 2131297231;

    public static int res_b9 = 2131297232;

    public static int res_c9 = 2131297233;

    public static int res_d9 = 2131297234;

    public static int res_e9 = 2131297235;

    public static int res_f9 = 2131297237;

    public static int res_g9 = 2131297238;

    public static int res_h9 = 2131297239;

    public static int res_i9 = 2131297241;

    public static int res_j9 = 2131297242;

    public static int res_k9 = 2131297243;

    public static int res_l9 = 2131297245;

    public static int res_m9 = 2131297246;

    public static int res_n9 = 2131297247;

    public static int res_o9 = 2131297248;

    public static int res_p9 = 2131297249;

    public static int res_q9 = 2131297250;

    public static int res_r9 = 2131297251;

    public static int res_s9 = 2131297252;

    public static int res_t9 = 2131297253;

    public static int res_u9 = 2131297254;

    public static int res_v9 = 2131297255;

    public static int res_w9 = 2131297259;

    public static int res_x9 = 2131297260;

    public static int res_y9 = 2131297262;

    public static int res_z9 = 2131297263;

    public static int res_A9 = 2131297264;

    public static int res_B9 = 2131297265;

    public static int res_C9 = 2131297266;

    public static int res_D9 = 2131297267;

    public static int res_E9 = 2131297268;

    public static int res_F9 = 2131297269;

    public static int res_G9 = 2131297270;

    public static int res_H9 = 2131297271;

    public static int res_I9 = 2131297272;

    public static int res_J9 = 2131297274;

    public static int res_K9 = 2131297275;

    public static int res_L9 = 2131297276;

    public static int res_M9 = 2131297277;

    public static int res_N9 = 2131297279;

    public static int res_O9 = 2131297281;

    public static int res_P9 = 2131297283;

    public static int res_Q9 = 2131297284;

    public static int res_R9 = 2131297286;

    public static int res_S9 = 2131297287;

    public static int res_T9 = 2131297289;

    public static int res_U9 = 2131297290;

    public static int res_V9 = 2131297291;

    public static int res_W9 = 2131297292;

    public static int res_X9 = 2131297293;

    public static int res_Y9 = 2131297296;

    /**
     * res_Z9 closes the digit suffixes as field 572 counting from one: 52 single-letter names plus
     * 10 passes of 52.
     */
    public static int res_Z9 = 2131297318;

    /**
     * res_aa starts the two-letter suffixes, where the second letter is a, then b, and so on, each
     * again taking 52 first letters. Field n, counting from zero, in the pass whose second letter
     * is c sits at position 572 + 52 × (index of c) + n. This pass runs from 2131297322 to res_Za
     * = 2131297425, a span of 104 numbers.
     */
    public static int res_aa = 2131297322;

    public static int res_ba = 2131297326;

    public static int res_ca = 2131297327;

    public static int res_da = 2131297328;

    public static int res_ea = 2131297329;

    public static int res_fa = 2131297331;

    public static int res_ga = 2131297332;

    public static int res_ha = 2131297334;

    public static int res_ia = 2131297335;

    public static int res_ja = 2131297336;

    public static int res_ka = 2131297337;

    public static int res_la = 2131297338;

    public static int res_ma = 2131297339;

    public static int res_na = 2131297340;

    public static int res_oa = 2131297341;

    public static int res_pa = 2131297342;

    public static int res_qa = 2131297343;

    public static int res_ra = 2131297344;

    public static int res_sa = 2131297345;

    public static int res_ta = 2131297348;

    public static int res_ua = 2131297349;

    public static int res_va = 2131297350;

    public static int res_wa = 2131297351;

    public static int res_xa = 2131297352;

    public static int res_ya = 2131297353;

    public static int res_za = 2131297354;

    public static int res_Aa = 2131297355;

    public static int res_Ba = 2131297356;

    public static int res_Ca = 2131297358;

    public static int res_Da = 2131297359;

    public static int res_Ea = 2131297361;

    public static int res_Fa = 2131297362;

    public static int res_Ga = 2131297363;

    public static int res_Ha = 2131297365;

    public static int res_Ia = 2131297366;

    public static int res_Ja = 2131297367;

    public static int res_Ka = 2131297368;

    /**
     * res_La at 2131297391 is 23 above res_Ka's 2131297368, one of the larger steps inside the a
     * pass.
     */
    public static int res_La = 2131297391;

    public static int res_Ma = 2131297393;

    public static int res_Na = 2131297400;

    public static int res_Oa = 2131297401;

    public static int res_Pa = 2131297402;

    public static int res_Qa = 2131297409;

    public static int res_Ra = 2131297410;

    public static int res_Sa = 2131297411;

    public static int res_Ta = 2131297412;

    public static int res_Ua = 2131297413;

    public static int res_Va = 2131297419;

    public static int res_Wa = 2131297421;

    public static int res_Xa = 2131297422;

    public static int res_Ya = 2131297424;

    public static int res_Za = 2131297425;

    /**
     * res_ab starts the b pass at 2131297426, one above res_Za. The pass ends at res_Zb =
     * 2131297551, a span of 126 numbers, the widest of any full pass.
     */
    public static int res_ab = 2131297426;

    public static int res_bb = 2131297427;

    public static int res_cb = 2131297428;

    public static int res_db = 2131297430;

    public static int res_eb = 2131297432;

    public static int res_fb = 2131297435;

    public static int res_gb = 2131297437;

    /**
     * res_hb at 2131297461 is 24 above res_gb's 2131297437, and res_Cb later jumps 17 from res_Bb.
     * These jumps are what widen the b pass.
     */
    public static int res_hb = 2131297461;

    public static int res_ib = 2131297462;

    public static int res_jb = 2131297464;

    public static int res_kb = 2131297465;

    public static int res_lb = 2131297468;

    public static int res_mb = 2131297470;

    public static int res_nb = 2131297471;

    public static int res_ob = 2131297472;

    public static int res_pb = 2131297479;

    public static int res_qb = 2131297480;

    public static int res_rb = 2131297481;

    public static int res_sb = 2131297487;

    public static int res_tb = 2131297488;

    public static int res_ub = 2131297489;

    public static int res_vb = 2131297491;

    public static int res_wb = 2131297492;

    public static int res_xb = 2131297493;

    public static int res_yb = 2131297495;

    public static int res_zb = 2131297496;

    public static int res_Ab = 2131297497;

    public static int res_Bb = 2131297498;

    public static int res_Cb = 2131297515;

    public static int res_Db = 2131297516;

    public static int res_Eb = 2131297517;

    public static int res_Fb = 2131297518;

    public static int res_Gb = 2131297519;

    public static int res_Hb = 2131297524;

    public static int res_Ib = 2131297525;

    public static int res_Jb = 2131297526;

    public static int res_Kb = 2131297529;

    public static int res_Lb = 2131297530;

    public static int res_Mb = 2131297531;

    public static int res_Nb = 2131297532;

    public static int res_Ob = 2131297533;

    public static int res_Pb = 2131297536;

    public static int res_Qb = 2131297537;

    public static int res_Rb = 2131297538;

    public static int res_Sb = 2131297539;

    public static int res_Tb = 2131297540;

    public static int res_Ub = 2131297541;

    public static int res_Vb = 2131297543;

    public static int res_Wb = 2131297547;

    public static int res_Xb = 2131297549;

    public static int res_Yb = 2131297550;

    public static int res_Zb = 2131297551;

    /**
     * res_ac starts the c pass at 2131297552, one above res_Zb. The pass ends at res_Zc =
     * 2131297622, a span of 71 numbers.
     */
    public static int res_ac = 2131297552;

    public static int res_bc = 2131297555;

    public static int res_cc = 2131297556;

    public static int res_dc = 2131297557;

    public static int res_ec = 2131297563;

    public static int res_fc = 2131297567;

    public static int res_gc = 2131297568;

    public static int res_hc = 2131297569;

    public static int res_ic = 2131297570;

    public static int res_jc = 2131297572;

    public static int res_kc = 2131297574;

    public static int res_lc = 2131297575;

    public static int res_mc = 2131297576;

    public static int res_nc = 2131297577;

    public static int res_oc = 2131297578;

    public static int res_pc = 2131297579;

    public static int res_qc = 2131297580;

    public static int res_rc = 2131297581;

    public static int res_sc = 2131297582;

    public static int res_tc = 2131297583;

    public static int res_uc = 2131297584;

    public static int res_vc = 2131297585;

    public static int res_wc = 2131297586;

    public static int res_xc = 2131297589;

    public static int res_yc = 2131297591;

    public static int res_zc = 2131297593;

    public static int res_Ac = 2131297594;

    public static int res_Bc = 2131297595;

    public static int res_Cc = 2131297596;

    public static int res_Dc = 2131297597;

    public static int res_Ec = 2131297598;

    public static int res_Fc = 2131297599;

    public static int res_Gc = 2131297600;

    public static int res_Hc = 2131297603;

    public static int res_Ic = 2131297604;

    public static int res_Jc = 2131297605;

    public static int res_Kc = 2131297606;

    public static int res_Lc = 2131297607;

    public static int res_Mc = 2131297608;

    public static int res_Nc = 2131297609;

    public static int res_Oc = 2131297610;

    public static int res_Pc = 2131297611;

    public static int res_Qc = 2131297612;

    public static int res_Rc = 2131297613;

    public static int res_Sc = 2131297614;

    public static int res_Tc = 2131297615;

    public static int res_Uc = 2131297616;

    public static int res_Vc = 2131297617;

    public static int res_Wc = 2131297618;

    public static int res_Xc = 2131297619;

    public static int res_Yc = 2131297620;

    public static int res_Zc = 2131297622;

    /**
     * res_ad starts the d pass at 2131297623, one above res_Zc. The pass ends at res_Zd =
     * 2131297697, a span of 75 numbers.
     */
    public static int res_ad = 2131297623;

    public static int res_bd = 2131297624;

    public static int res_cd = 2131297625;

    public static int res_dd = 2131297626;

    public static int res_ed = 2131297627;

    public static int res_fd = 2131297628;

    public static int res_gd = 2131297629;

    public static int res_hd = 2131297630;

    public static int res_id = 2131297631;

    public static int res_jd = 2131297632;

    public static int res_kd = 2131297633;

    public static int res_ld = 2131297634;

    public static int res_md = 2131297635;

    public static int res_nd = 2131297636;

    public static int res_od = 2131297637;

    public static int res_pd = 2131297638;

    public static int res_qd = 2131297639;

    public static int res_rd = 2131297645;

    public static int res_sd = 2131297649;

    public static int res_td = 2131297651;

    public static int res_ud = 2131297656;

    public static int res_vd = 2131297657;

    public static int res_wd = 2131297658;

    public static int res_xd = 2131297659;

    public static int res_yd = 2131297662;

    public static int res_zd = 2131297663;

    public static int res_Ad = 2131297665;

    public static int res_Bd = 2131297666;

    public static int res_Cd = 2131297667;

    public static int res_Dd = 2131297668;

    public static int res_Ed = 2131297669;

    public static int res_Fd = 2131297670;

    public static int res_Gd = 2131297671;

    public static int res_Hd = 2131297672;

    public static int res_Id = 2131297673;

    public static int res_Jd = 2131297674;

    public static int res_Kd = 2131297675;

    public static int res_Ld = 2131297677;

    public static int res_Md = 2131297679;

    public static int res_Nd = 2131297680;

    public static int res_Od = 2131297681;

    public static int res_Pd = 2131297682;

    public static int res_Qd = 2131297683;

    public static int res_Rd = 2131297684;

    public static int res_Sd = 2131297686;

    public static int res_Td = 2131297688;

    public static int res_Ud = 2131297689;

    public static int res_Vd = 2131297690;

    public static int res_Wd = 2131297691;

    public static int res_Xd = 2131297693;

    public static int res_Yd = 2131297696;

    public static int res_Zd = 2131297697;

    /**
     * res_ae starts the e pass at 2131297698, one above res_Zd. The pass ends at res_Ze =
     * 2131297768, a span of 71 numbers; from res_ie to res_Ze most steps are 1.
     */
    public static int res_ae = 2131297698;

    public static int res_be = 2131297707;

    public static int res_ce = 2131297708;

    public static int res_de = 2131297709;

    public static int res_ee = 2131297714;

    public static int res_fe = 2131297715;

    public static int res_ge = 2131297716;

    public static int res_he = 2131297717;

    public static int res_ie = 2131297724;

    public static int res_je = 2131297725;

    public static int res_ke = 2131297726;

    public static int res_le = 2131297727;

    public static int res_me = 2131297728;

    public static int res_ne = 2131297729;

    public static int res_oe = 2131297730;

    public static int res_pe = 2131297731;

    public static int res_qe = 2131297732;

    public static int res_re = 2131297733;

    public static int res_se = 2131297735;

    public static int res_te = 2131297736;

    public static int res_ue = 2131297737;

    public static int res_ve = 2131297738;

    public static int res_we = 2131297739;

    public static int res_xe = 2131297740;

    public static int res_ye = 2131297741;

    public static int res_ze = 2131297742;

    public static int res_Ae = 2131297743;

    public static int res_Be = 2131297744;

    public static int res_Ce = 2131297745;

    public static int res_De = 2131297746;

    public static int res_Ee = 2131297747;

    public static int res_Fe = 2131297748;

    public static int res_Ge = 2131297749;

    public static int res_He = 2131297750;

    public static int res_Ie = 2131297751;

    public static int res_Je = 2131297752;

    public static int res_Ke = 2131297753;

    public static int res_Le = 2131297754;

    public static int res_Me = 2131297755;

    public static int res_Ne = 2131297756;

    public static int res_Oe = 2131297757;

    public static int res_Pe = 2131297758;

    public static int res_Qe = 2131297759;

    public static int res_Re = 2131297760;

    public static int res_Se = 2131297761;

    public static int res_Te = 2131297762;

    public static int res_Ue = 2131297763;

    public static int res_Ve = 2131297764;

    public static int res_We = 2131297765;

    public static int res_Xe = 2131297766;

    public static int res_Ye = 2131297767;

    public static int res_Ze = 2131297768;

    /**
     * res_af starts the f pass at 2131297769, one above res_Ze. The pass ends at res_Zf =
     * 2131297842, a span of 74 numbers.
     */
    public static int res_af = 2131297769;

    public static int res_bf = 2131297770;

    public static int res_cf = 2131297771;

    public static int res_df = 2131297772;

    public static int res_ef = 2131297773;

    public static int res_ff = 2131297774;

    public static int res_gf = 2131297777;

    public static int res_hf = 2131297780;

    public static int res_if = 2131297781;

    public static int res_jf = 2131297782;

    public static int res_kf = 2131297788;

    public static int res_lf = 2131297790;

    public static int res_mf = 2131297791;

    public static int res_nf = 2131297792;

    public static int res_of = 2131297797;

    public static int res_pf = 2131297799;

    public static int res_qf = 2131297800;

    public static int res_rf = 2131297801;

    public static int res_sf = 2131297803;

    public static int res_tf = 2131297804;

    public static int res_uf = 2131297805;

    public static int res_vf = 2131297807;

    public static int res_wf = 2131297809;

    public static int res_xf = 2131297810;

    public static int res_yf = 2131297811;

    public static int res_zf = 2131297812;

    public static int res_Af = 2131297814;

    public static int res_Bf = 2131297816;

    public static int res_Cf = 2131297817;

    public static int res_Df = 2131297819;

    public static int res_Ef = 2131297820;

    public static int res_Ff = 2131297822;

    public static int res_Gf = 2131297823;

    public static int res_Hf = 2131297824;

    public static int res_If = 2131297825;

    public static int res_Jf = 2131297826;

    public static int res_Kf = 2131297827;

    public static int res_Lf = 2131297828;

    public static int res_Mf = 2131297829;

    public static int res_Nf = 2131297830;

    public static int res_Of = 2131297831;

    public static int res_Pf = 2131297832;

    public static int res_Qf = 2131297833;

    public static int res_Rf = 2131297834;

    public static int res_Sf = 2131297835;

    public static int res_Tf = 2131297836;

    public static int res_Uf = 2131297837;

    public static int res_Vf = 2131297838;

    public static int res_Wf = 2131297839;

    public static int res_Xf = 2131297840;

    public static int res_Yf = 2131297841;

    public static int res_Zf = 2131297842;

    /**
     * res_ag starts the g pass at 2131297843, one above res_Zf. The pass ends at res_Zg =
     * 2131297922, a span of 80 numbers.
     */
    public static int res_ag = 2131297843;

    public static int res_bg = 2131297844;

    public static int res_cg = 2131297845;

    public static int res_dg = 2131297846;

    public static int res_eg = 2131297847;

    public static int res_fg = 2131297849;

    public static int res_gg = 2131297850;

    public static int res_hg = 2131297851;

    public static int res_ig = 2131297852;

    public static int res_jg = 2131297853;

    public static int res_kg = 2131297854;

    public static int res_lg = 2131297855;

    public static int res_mg = 2131297856;

    public static int res_ng = 2131297857;

    public static int res_og = 2131297859;

    public static int res_pg = 2131297861;

    public static int res_qg = 2131297863;

    public static int res_rg = 2131297865;

    public static int res_sg = 2131297868;

    public static int res_tg = 2131297869;

    public static int res_ug = 2131297871;

    public static int res_vg = 2131297872;

    public static int res_wg = 2131297873;

    public static int res_xg = 2131297880;

    public static int res_yg = 2131297883;

    public static int res_zg = 2131297884;

    public static int res_Ag = 2131297887;

    public static int res_Bg = 2131297890;

    public static int res_Cg = 2131297891;

    public static int res_Dg = 2131297893;

    public static int res_Eg = 2131297894;

    public static int res_Fg = 2131297895;

    public static int res_Gg = 2131297896;

    public static int res_Hg = 2131297898;

    public static int res_Ig = 2131297900;

    public static int res_Jg = 2131297901;

    public static int res_Kg = 2131297902;

    public static int res_Lg = 2131297903;

    public static int res_Mg = 2131297907;

    public static int res_Ng = 2131297910;

    public static int res_Og = 2131297911;

    public static int res_Pg = 2131297912;

    public static int res_Qg = 2131297913;

    public static int res_Rg = 2131297914;

    public static int res_Sg = 2131297915;

    public static int res_Tg = 2131297916;

    public static int res_Ug = 2131297917;

    public static int res_Vg = 2131297918;

    public static int res_Wg = 2131297919;

    public static int res_Xg = 2131297920;

    public static int res_Yg = 2131297921;

    public static int res_Zg = 2131297922;

    /**
     * res_ah starts the h pass at 2131297923, one above res_Zg. The pass ends at res_Zh =
     * 2131298007, a span of 85 numbers, with a step of 9 from res_Wh (2131298001) back to res_Vh
     * (2131297992).
     */
    public static int res_ah = 2131297923;

    public static int res_bh = 2131297924;

    public static int res_ch = 2131297925;

    public static int res_dh = 2131297926;

    public static int res_eh = 2131297927;

    public static int res_fh = 2131297928;

    public static int res_gh = 2131297929;

    public static int res_hh = 2131297930;

    public static int res_ih = 2131297931;

    public static int res_jh = 2131297932;

    public static int res_kh = 2131297934;

    public static int res_lh = 2131297940;

    public static int res_mh = 2131297941;

    public static int res_nh = 2131297942;

    public static int res_oh = 2131297943;

    public static int res_ph = 2131297944;

    public static int res_qh = 2131297945;

    public static int res_rh = 2131297946;

    public static int res_sh = 2131297947;

    public static int res_th = 2131297948;

    public static int res_uh = 2131297949;

    public static int res_vh = 2131297950;

    public static int res_wh = 2131297951;

    public static int res_xh = 2131297952;

    public static int res_yh = 2131297953;

    public static int res_zh = 2131297954;

    public static int res_Ah = 2131297955;

    public static int res_Bh = 2131297956;

    public static int res_Ch = 2131297957;

    public static int res_Dh = 2131297958;

    public static int res_Eh = 2131297959;

    public static int res_Fh = 2131297960;

    public static int res_Gh = 2131297961;

    public static int res_Hh = 2131297962;

    public static int res_Ih = 2131297963;

    public static int res_Jh = 2131297964;

    public static int res_Kh = 2131297965;

    public static int res_Lh = 2131297966;

    public static int res_Mh = 2131297967;

    public static int res_Nh = 2131297968;

    public static int res_Oh = 2131297974;

    public static int res_Ph = 2131297975;

    public static int res_Qh = 2131297980;

    public static int res_Rh = 2131297981;

    public static int res_Sh = 2131297982;

    public static int res_Th = 2131297983;

    public static int res_Uh = 2131297984;

    public static int res_Vh = 2131297992;

    public static int res_Wh = 2131298001;

    public static int res_Xh = 2131298004;

    public static int res_Yh = 2131298006;

    public static int res_Zh = 2131298007;

    /**
     * res_ai starts the i pass at 2131298008, one above res_Zh. The pass ends at res_Zi =
     * 2131298069, a span of 62 numbers, nearly as dense as the 7 pass.
     */
    public static int res_ai = 2131298008;

    public static int res_bi = 2131298009;

    public static int res_ci = 2131298010;

    public static int res_di = 2131298011;

    public static int res_ei = 2131298012;

    public static int res_fi = 2131298013;

    public static int res_gi = 2131298014;

    public static int res_hi = 2131298015;

    public static int res_ii = 2131298017;

    public static int res_ji = 2131298018;

    public static int res_ki = 2131298019;

    public static int res_li = 2131298020;

    public static int res_mi = 2131298022;

    public static int res_ni = 2131298023;

    public static int res_oi = 2131298024;

    public static int res_pi = 2131298025;

    public static int res_qi = 2131298026;

    public static int res_ri = 2131298027;

    public static int res_si = 2131298028;

    public static int res_ti = 2131298029;

    public static int res_ui = 2131298031;

    public static int res_vi = 2131298034;

    public static int res_wi = 2131298035;

    public static int res_xi = 2131298036;

    public static int res_yi = 2131298037;

    public static int res_zi = 2131298039;

    public static int res_Ai = 2131298041;

    public static int res_Bi = 2131298043;

    public static int res_Ci = 2131298044;

    public static int res_Di = 2131298045;

    public static int res_Ei = 2131298047;

    public static int res_Fi = 2131298049;

    public static int res_Gi = 2131298050;

    public static int res_Hi = 2131298051;

    public static int res_Ii = 2131298052;

    public static int res_Ji = 2131298053;

    public static int res_Ki = 2131298054;

    public static int res_Li = 2131298055;

    public static int res_Mi = 2131298056;

    public static int res_Ni = 2131298057;

    public static int res_Oi = 2131298058;

    public static int res_Pi = 2131298059;

    public static int res_Qi = 2131298060;

    public static int res_Ri = 2131298061;

    public static int res_Si = 2131298062;

    public static int res_Ti = 2131298063;

    public static int res_Ui = 2131298064;

    public static int res_Vi = 2131298065;

    public static int res_Wi = 2131298066;

    public static int res_Xi = 2131298067;

    public static int res_Yi = 2131298068;

    public static int res_Zi = 2131298069;

    /**
     * res_aj starts the j pass at 2131298070, one above res_Zi. The pass ends at res_Zj =
     * 2131298179, a span of 110 numbers, widened by the step of 15 from res_rj (2131298091) to
     * res_sj (2131298106).
     */
    public static int res_aj = 2131298070;

    public static int res_bj = 2131298072;

    public static int res_cj = 2131298074;

    public static int res_dj = 2131298075;

    public static int res_ej = 2131298076;

    public static int res_fj = 2131298077;

    public static int res_gj = 2131298079;

    public static int res_hj = 2131298080;

    public static int res_ij = 2131298081;

    public static int res_jj = 2131298082;

    public static int res_kj = 2131298083;

    public static int res_lj = 2131298085;

    public static int res_mj = 2131298086;

    public static int res_nj = 2131298087;

    public static int res_oj = 2131298088;

    public static int res_pj = 2131298089;

    public static int res_qj = 2131298090;

    public static int res_rj = 2131298091;

    public static int res_sj = 2131298106;

    public static int res_tj = 2131298107;

    public static int res_uj = 2131298108;

    public static int res_vj = 2131298109;

    public static int res_wj = 2131298114;

    public static int res_xj = 2131298123;

    public static int res_yj = 2131298129;

    public static int res_zj = 2131298137;

    public static int res_Aj = 2131298138;

    public static int res_Bj = 2131298139;

    public static int res_Cj = 2131298141;

    public static int res_Dj = 2131298149;

    public static int res_Ej = 2131298150;

    public static int res_Fj = 2131298151;

    public static int res_Gj = 2131298152;

    public static int res_Hj = 2131298153;

    public static int res_Ij = 2131298154;

    public static int res_Jj = 2131298155;

    public static int res_Kj = 2131298156;

    public static int res_Lj = 2131298158;

    public static int res_Mj = 2131298159;

    public static int res_Nj = 2131298160;

    public static int res_Oj = 2131298161;

    public static int res_Pj = 2131298162;

    public static int res_Qj = 2131298163;

    public static int res_Rj = 2131298164;

    public static int res_Sj = 2131298165;

    public static int res_Tj = 2131298167;

    public static int res_Uj = 2131298169;

    public static int res_Vj = 2131298170;

    public static int res_Wj = 2131298175;

    public static int res_Xj = 2131298176;

    public static int res_Yj = 2131298177;

    public static int res_Zj = 2131298179;

    /**
     * res_ak starts the k pass at 2131298180, one above res_Zj. The pass ends at res_Zk =
     * 2131298248, a span of 69 numbers.
     */
    public static int res_ak = 2131298180;

    public static int res_bk = 2131298188;

    public static int res_ck = 2131298189;

    public static int res_dk = 2131298190;

    public static int res_ek = 2131298191;

    public static int res_fk = 2131298193;

    public static int res_gk = 2131298194;

    public static int res_hk = 2131298195;

    public static int res_ik = 2131298196;

    public static int res_jk = 2131298197;

    public static int res_kk = 2131298198;

    public static int res_lk = 2131298199;

    public static int res_mk = 2131298200;

    public static int res_nk = 2131298201;

    public static int res_ok = 2131298203;

    public static int res_pk = 2131298204;

    public static int res_qk = 2131298205;

    public static int res_rk = 2131298207;

    public static int res_sk = 2131298208;

    public static int res_tk = 2131298210;

    public static int res_uk = 2131298211;

    public static int res_vk = 2131298212;

    public static int res_wk = 2131298214;

    public static int res_xk = 2131298215;

    public static int res_yk = 2131298216;

    public static int res_zk = 2131298218;

    public static int res_Ak = 2131298219;

    public static int res_Bk = 2131298221;

    public static int res_Ck = 2131298222;

    public static int res_Dk = 2131298223;

    public static int res_Ek = 2131298224;

    public static int res_Fk = 2131298225;

    public static int res_Gk = 2131298226;

    public static int res_Hk = 2131298227;

    public static int res_Ik = 2131298228;

    public static int res_Jk = 2131298229;

    public static int res_Kk = 2131298230;

    public static int res_Lk = 2131298231;

    public static int res_Mk = 2131298232;

    public static int res_Nk = 2131298233;

    public static int res_Ok = 2131298234;

    public static int res_Pk = 2131298235;

    public static int res_Qk = 2131298237;

    public static int res_Rk = 2131298238;

    public static int res_Sk = 2131298239;

    public static int res_Tk = 2131298242;

    public static int res_Uk = 2131298243;

    public static int res_Vk = 2131298244;

    public static int res_Wk = 2131298245;

    public static int res_Xk = 2131298246;

    public static int res_Yk = 2131298247;

    public static int res_Zk = 2131298248;

    /**
     * res_al starts the l pass at 2131298249, one above res_Zk. The pass ends at res_Zl =
     * 2131298316, a span of 68 numbers.
     */
    public static int res_al = 2131298249;

    public static int res_bl = 2131298250;

    public static int res_cl = 2131298251;

    public static int res_dl = 2131298252;

    public static int res_el = 2131298253;

    public static int res_fl = 2131298254;

    public static int res_gl = 2131298255;

    public static int res_hl = 2131298256;

    public static int res_il = 2131298257;

    public static int res_jl = 2131298258;

    public static int res_kl = 2131298259;

    public static int res_ll = 2131298262;

    public static int res_ml = 2131298264;

    public static int res_nl = 2131298266;

    public static int res_ol = 2131298269;

    public static int res_pl = 2131298275;

    public static int res_ql = 2131298277;

    public static int res_rl = 2131298279;

    public static int res_sl = 2131298280;

    public static int res_tl = 2131298281;

    public static int res_ul = 2131298282;

    public static int res_vl = 2131298284;

    public static int res_wl = 2131298285;

    public static int res_xl = 2131298286;

    public static int res_yl = 2131298287;

    public static int res_zl = 2131298288;

    public static int res_Al = 2131298289;

    public static int res_Bl = 2131298291;

    public static int res_Cl = 2131298292;

    public static int res_Dl = 2131298293;

    public static int res_El = 2131298294;

    public static int res_Fl = 2131298295;

    public static int res_Gl = 2131298296;

    public static int res_Hl = 2131298297;

    public static int res_Il = 2131298298;

    public static int res_Jl = 2131298299;

    public static int res_Kl = 2131298300;

    public static int res_Ll = 2131298301;

    public static int res_Ml = 2131298303;

    public static int res_Nl = 2131298304;

    public static int res_Ol = 2131298305;

    public static int res_Pl = 2131298306;

    public static int res_Ql = 2131298307;

    public static int res_Rl = 2131298308;

    public static int res_Sl = 2131298309;

    public static int res_Tl = 2131298310;

    public static int res_Ul = 2131298311;

    public static int res_Vl = 2131298312;

    public static int res_Wl = 2131298313;

    public static int res_Xl = 2131298314;

    public static int res_Yl = 2131298315;

    public static int res_Zl = 2131298316;

    /**
     * res_am starts the m pass at 2131298317, one above res_Zl. This pass stops early, at res_Rm,
     * after 44 of its 52 possible names.
     */
    public static int res_am = 2131298317;

    public static int res_bm = 2131298318;

    public static int res_cm = 2131298319;

    public static int res_dm = 2131298320;

    public static int res_em = 2131298321;

    public static int res_fm = 2131298322;

    public static int res_gm = 2131298323;

    public static int res_hm = 2131298324;

    public static int res_im = 2131298325;

    public static int res_jm = 2131298326;

    public static int res_km = 2131298327;

    public static int res_lm = 2131298328;

    public static int res_mm = 2131298329;

    public static int res_nm = 2131298332;

    public static int res_om = 2131298334;

    public static int res_pm = 2131298335;

    public static int res_qm = 2131298336;

    public static int res_rm = 2131298337;

    public static int res_sm = 2131298338;

    public static int res_tm = 2131298339;

    public static int res_um = 2131298340;

    public static int res_vm = 2131298341;

    public static int res_wm = 2131298342;

    public static int res_xm = 2131298343;

    public static int res_ym = 2131298344;

    public static int res_zm = 2131298345;

    public static int res_Am = 2131298346;

    public static int res_Bm = 2131298347;

    public static int res_Cm = 2131298348;

    public static int res_Dm = 2131298349;

    public static int res_Em = 2131298350;

    public static int res_Fm = 2131298353;

    public static int res_Gm = 2131298354;

    public static int res_Hm = 2131298360;

    public static int res_Im = 2131298361;

    public static int res_Jm = 2131298362;

    public static int res_Km = 2131298363;

    public static int res_Lm = 2131298364;

    public static int res_Mm = 2131298365;

    public static int res_Nm = 2131298366;

    public static int res_Om = 2131298367;

    public static int res_Pm = 2131298368;

    public static int res_Qm = 2131298369;

    /**
     * res_Rm is the last literal field and the 1240th, computed as 572 + 52 × 12 + 43 + 1. Its
     * value 2131298372 sits 16185275 below Integer.MAX_VALUE (2147483647), so adding more than
     * that to it in int arithmetic would wrap to a negative number.
     */
    public static int res_Rm = 2131298372;
    /**
     * Each field from here on copies the generated R.id entry with the same name instead of
     * holding a literal. The right side is evaluated once, when this class initializes, so if an
     * R.id entry later held a different number in the same process, the copy here would keep the
     * earlier one. Because each initializer names its entry directly, removing an entry from the
     * resource build turns this file into a compile error rather than a wrong value.
     */
    public static int apply_to_album_divider = R.id.apply_to_album_divider;
    public static int apply_to_album_icon = R.id.apply_to_album_icon;
    public static int apply_to_album_layout = R.id.apply_to_album_layout;
    /**
     * auto_hide_action follows the apply_to_album trio of divider, icon and layout. Each of these
     * reads its own R.id entry, and nothing here groups them beyond the shared prefix.
     */
    public static int auto_hide_action = R.id.auto_hide_action;
    /**
     * buttonCancel, cancelButton and cancel_button are three separate fields, each reading its own
     * R.id entry. Nothing here makes any two of them equal, so using one name where another was
     * meant yields a different id unless the generated values happen to match.
     */
    public static int buttonCancel = R.id.buttonCancel;
    public static int buttonConfirm = R.id.buttonConfirm;
    public static int cancelButton = R.id.cancelButton;
    /**
     * cancel_button sorts after cancelButton because in ASCII the uppercase B (66) comes before
     * the underscore (95). The first run of this block is ordered by plain character codes in this
     * way.
     */
    public static int cancel_button = R.id.cancel_button;
    public static int cancel_text = R.id.cancel_text;
    public static int checkBox = R.id.checkBox;
    public static int checkText = R.id.checkText;
    public static int collage_option = R.id.collage_option;
    /**
     * color_theme_negative and color_theme_positive each have a _layout partner, four fields in
     * all. Each partner reads a separate R.id entry.
     */
    public static int color_theme_negative = R.id.color_theme_negative;
    public static int color_theme_negative_layout = R.id.color_theme_negative_layout;
    public static int color_theme_positive = R.id.color_theme_positive;
    public static int color_theme_positive_layout = R.id.color_theme_positive_layout;
    /**
     * confirmButton and confirm_button are two more camel-case and underscore spellings of the
     * same words, alongside buttonConfirm above. All three are separate ids.
     */
    public static int confirmButton = R.id.confirmButton;
    public static int confirm_button = R.id.confirm_button;
    public static int confirm_negative = R.id.confirm_negative;
    public static int confirm_positive = R.id.confirm_positive;
    /**
     * customSizeCheck, customSizeInput and customSizeItem share only their prefix. The code here
     * does not tie them to one another or to the size fields further down.
     */
    public static int customSizeCheck = R.id.customSizeCheck;
    public static int customSizeInput = R.id.customSizeInput;
    public static int customSizeItem = R.id.customSizeItem;
    public static int detailText = R.id.detailText;
    /**
     * Dialog ids come in two spellings: five camel-case fields (dialogCancel through dialogTitle)
     * and nine underscore fields (dialog_allow through dialog_title_layout). dialogOk and
     * dialog_ok, dialogCancel and dialog_cancel, and dialogInput and dialog_input are distinct
     * fields, so picking the other spelling silently picks another id.
     */
    public static int dialogCancel = R.id.dialogCancel;
    public static int dialogInput = R.id.dialogInput;
    public static int dialogLayout = R.id.dialogLayout;
    public static int dialogOk = R.id.dialogOk;
    public static int dialogTitle = R.id.dialogTitle;
    /**
     * The underscore dialog fields sort after dialogTitle because uppercase T (84) precedes the
     * underscore (95).
     */
    public static int dialog_allow = R.id.dialog_allow;
    public static int dialog_cancel = R.id.dialog_cancel;
    public static int dialog_close = R.id.dialog_close;
    public static int dialog_confirm = R.id.dialog_confirm;
    public static int dialog_input = R.id.dialog_input;
    public static int dialog_message = R.id.dialog_message;
    public static int dialog_ok = R.id.dialog_ok;
    public static int dialog_title = R.id.dialog_title;
    public static int dialog_title_layout = R.id.dialog_title_layout;
    /**
     * externalStorage and internalStorage each have Check, Item and Text variants, six fields in
     * all. Alphabetical order separates the two sets with the group fields between them.
     */
    public static int externalStorageCheck = R.id.externalStorageCheck;
    public static int externalStorageItem = R.id.externalStorageItem;
    public static int externalStorageText = R.id.externalStorageText;
    /**
     * groupSort, groupSortIcon and groupSortTitle come before the underscore group_ fields
     * (group_check, group_name, group_recycler, group_thumb) because uppercase S sorts before the
     * underscore. group_check here differs from group_check_background in the second run.
     */
    public static int groupSort = R.id.groupSort;
    public static int groupSortIcon = R.id.groupSortIcon;
    public static int groupSortTitle = R.id.groupSortTitle;
    public static int group_check = R.id.group_check;
    public static int group_name = R.id.group_name;
    public static int group_recycler = R.id.group_recycler;
    public static int group_thumb = R.id.group_thumb;
    public static int internalStorageCheck = R.id.internalStorageCheck;
    public static int internalStorageItem = R.id.internalStorageItem;
    public static int internalStorageText = R.id.internalStorageText;
    /**
     * The interval ids cover six numeric suffixes, 5, 10, 15, 20, 30 and 60, each with check,
     * label and option forms, 18 fields in all. Text ordering puts 10, 15, 20 and 30 before 5. The
     * number is only part of the name: interval_check_30 holds whatever R.id.interval_check_30 is,
     * not 30.
     */
    public static int interval_check_10 = R.id.interval_check_10;
    public static int interval_check_15 = R.id.interval_check_15;
    public static int interval_check_20 = R.id.interval_check_20;
    public static int interval_check_30 = R.id.interval_check_30;
    public static int interval_check_5 = R.id.interval_check_5;
    public static int interval_check_60 = R.id.interval_check_60;
    /**
     * The label fields repeat the same six suffixes in the same text order, 10, 15, 20, 30, 5, 60.
     * No array or loop here maps a suffix to its field.
     */
    public static int interval_label_10 = R.id.interval_label_10;
    public static int interval_label_15 = R.id.interval_label_15;
    public static int interval_label_20 = R.id.interval_label_20;
    public static int interval_label_30 = R.id.interval_label_30;
    public static int interval_label_5 = R.id.interval_label_5;
    public static int interval_label_60 = R.id.interval_label_60;
    /**
     * The option fields finish the interval set. Each suffix therefore has exactly one check, one
     * label and one option field.
     */
    public static int interval_option_10 = R.id.interval_option_10;
    public static int interval_option_15 = R.id.interval_option_15;
    public static int interval_option_20 = R.id.interval_option_20;
    public static int interval_option_30 = R.id.interval_option_30;
    public static int interval_option_5 = R.id.interval_option_5;
    public static int interval_option_60 = R.id.interval_option_60;
    /**
     * Six language fields: languageCancel, languageCheck, languageConfirm, languageList,
     * languageName and languageRemove. selectedLanguageList further down is separate and sits
     * under s.
     */
    public static int languageCancel = R.id.languageCancel;
    public static int languageCheck = R.id.languageCheck;
    public static int languageConfirm = R.id.languageConfirm;
    public static int languageList = R.id.languageList;
    public static int languageName = R.id.languageName;
    public static int languageRemove = R.id.languageRemove;
    /**
     * leftButton and rightButton are far apart only because the run is sorted by name. Declaration
     * order has no effect on any value, since no initializer reads another field of this class.
     */
    public static int leftButton = R.id.leftButton;
    /**
     * The message fields (Cancel, Confirm, Content, Text, Title) are five ids separate from the
     * dialog ones. messageText and messageContent are distinct entries.
     */
    public static int messageCancel = R.id.messageCancel;
    public static int messageConfirm = R.id.messageConfirm;
    public static int messageContent = R.id.messageContent;
    public static int messageText = R.id.messageText;
    public static int messageTitle = R.id.messageTitle;
    /**
     * modeCheck0 to modeCheck3 and modeItem0 to modeItem3 make eight fields. There is no array or
     * lookup from a number to these, so each is reached only by its name.
     */
    public static int modeCheck0 = R.id.modeCheck0;
    public static int modeCheck1 = R.id.modeCheck1;
    public static int modeCheck2 = R.id.modeCheck2;
    public static int modeCheck3 = R.id.modeCheck3;
    public static int modeItem0 = R.id.modeItem0;
    public static int modeItem1 = R.id.modeItem1;
    public static int modeItem2 = R.id.modeItem2;
    public static int modeItem3 = R.id.modeItem3;
    public static int ok_text = R.id.ok_text;
    /**
     * option0 to option5 and optionImage0 to optionImage5 make twelve fields. optionImage0 follows
     * option5 because digits (48 to 57) sort before uppercase I (73).
     */
    public static int option0 = R.id.option0;
    public static int option1 = R.id.option1;
    public static int option2 = R.id.option2;
    public static int option3 = R.id.option3;
    public static int option4 = R.id.option4;
    public static int option5 = R.id.option5;
    public static int optionImage0 = R.id.optionImage0;
    public static int optionImage1 = R.id.optionImage1;
    public static int optionImage2 = R.id.optionImage2;
    public static int optionImage3 = R.id.optionImage3;
    public static int optionImage4 = R.id.optionImage4;
    public static int optionImage5 = R.id.optionImage5;
    /**
     * option_cancel through option_size_iv are ten underscore fields. option_date, option_name and
     * option_size each have an _iv partner; option_cancel, option_copy, option_default and
     * option_move do not.
     */
    public static int option_cancel = R.id.option_cancel;
    public static int option_copy = R.id.option_copy;
    public static int option_date = R.id.option_date;
    public static int option_date_iv = R.id.option_date_iv;
    public static int option_default = R.id.option_default;
    public static int option_move = R.id.option_move;
    public static int option_name = R.id.option_name;
    public static int option_name_iv = R.id.option_name_iv;
    public static int option_size = R.id.option_size;
    public static int option_size_iv = R.id.option_size_iv;
    public static int rightButton = R.id.rightButton;
    /**
     * select_all and select_no sort before selectedLanguageList because the underscore (95)
     * precedes e (101). selectAll in the third run is yet another separate field.
     */
    public static int select_all = R.id.select_all;
    public static int select_no = R.id.select_no;
    public static int selectedLanguageList = R.id.selectedLanguageList;
    /**
     * The size ids use five suffixes, 3, 5, 8, 10 and 15, each with a Check and an Item field, ten
     * in all. Text order puts size10 and size15 first because the character 1 precedes 3.
     */
    public static int size10Check = R.id.size10Check;
    public static int size10Item = R.id.size10Item;
    public static int size15Check = R.id.size15Check;
    public static int size15Item = R.id.size15Item;
    public static int size3Check = R.id.size3Check;
    public static int size3Item = R.id.size3Item;
    public static int size5Check = R.id.size5Check;
    public static int size5Item = R.id.size5Item;
    public static int size8Check = R.id.size8Check;
    public static int size8Item = R.id.size8Item;
    /**
     * Camel-case sort ids: sortAscending and sortDescending, sortOption1 to sortOption6, each with
     * an Icon partner, plus sortOrderTitle, 17 fields in all. They are distinct from the
     * underscore sort_ family that follows.
     */
    public static int sortAscending = R.id.sortAscending;
    public static int sortAscendingIcon = R.id.sortAscendingIcon;
    public static int sortDescending = R.id.sortDescending;
    public static int sortDescendingIcon = R.id.sortDescendingIcon;
    public static int sortOption1 = R.id.sortOption1;
    public static int sortOption1Icon = R.id.sortOption1Icon;
    public static int sortOption2 = R.id.sortOption2;
    public static int sortOption2Icon = R.id.sortOption2Icon;
    public static int sortOption3 = R.id.sortOption3;
    public static int sortOption3Icon = R.id.sortOption3Icon;
    public static int sortOption4 = R.id.sortOption4;
    public static int sortOption4Icon = R.id.sortOption4Icon;
    public static int sortOption5 = R.id.sortOption5;
    public static int sortOption5Icon = R.id.sortOption5Icon;
    public static int sortOption6 = R.id.sortOption6;
    public static int sortOption6Icon = R.id.sortOption6Icon;
    public static int sortOrderTitle = R.id.sortOrderTitle;
    /**
     * The underscore sort_ family has 24 fields. The ascending and descending icon and layout
     * pairs come first, then sort_type0 to sort_type7. type1 and type2 also have a _text field,
     * and type3 has an extra alt icon and layout pair.
     */
    public static int sort_ascending_icon = R.id.sort_ascending_icon;
    public static int sort_ascending_layout = R.id.sort_ascending_layout;
    public static int sort_descending_icon = R.id.sort_descending_icon;
    public static int sort_descending_layout = R.id.sort_descending_layout;
    public static int sort_type0_icon = R.id.sort_type0_icon;
    public static int sort_type0_layout = R.id.sort_type0_layout;
    public static int sort_type1_icon = R.id.sort_type1_icon;
    public static int sort_type1_layout = R.id.sort_type1_layout;
    public static int sort_type1_text = R.id.sort_type1_text;
    public static int sort_type2_icon = R.id.sort_type2_icon;
    public static int sort_type2_layout = R.id.sort_type2_layout;
    public static int sort_type2_text = R.id.sort_type2_text;
    /**
     * sort_type3_alt_icon and sort_type3_alt_layout sort ahead of sort_type3_icon because a
     * precedes i. They are separate ids, not aliases of the plain type3 pair.
     */
    public static int sort_type3_alt_icon = R.id.sort_type3_alt_icon;
    public static int sort_type3_alt_layout = R.id.sort_type3_alt_layout;
    public static int sort_type3_icon = R.id.sort_type3_icon;
    public static int sort_type3_layout = R.id.sort_type3_layout;
    public static int sort_type4_icon = R.id.sort_type4_icon;
    public static int sort_type4_layout = R.id.sort_type4_layout;
    public static int sort_type5_icon = R.id.sort_type5_icon;
    public static int sort_type5_layout = R.id.sort_type5_layout;
    public static int sort_type6_icon = R.id.sort_type6_icon;
    public static int sort_type6_layout = R.id.sort_type6_layout;
    public static int sort_type7_icon = R.id.sort_type7_icon;
    public static int sort_type7_layout = R.id.sort_type7_layout;
    /**
     * stitch_option and storageLayout are single fields with no siblings in this class.
     * collage_option and video_maker_option sit elsewhere only because of the alphabet.
     */
    public static int stitch_option = R.id.stitch_option;
    public static int storageLayout = R.id.storageLayout;
    /**
     * style_auto and style_fixed each have a check and a layout field, four in all.
     */
    public static int style_auto_check = R.id.style_auto_check;
    public static int style_auto_layout = R.id.style_auto_layout;
    public static int style_fixed_check = R.id.style_fixed_check;
    public static int style_fixed_layout = R.id.style_fixed_layout;
    /**
     * Subtitle ids come as six camel-case fields (subtitleLanguages through subtitleTitleBar) and
     * six underscore fields (subtitle_cancel through subtitle_list). subtitleSearchCancel and
     * subtitle_cancel are different entries.
     */
    public static int subtitleLanguages = R.id.subtitleLanguages;
    public static int subtitleName = R.id.subtitleName;
    public static int subtitleSearchCancel = R.id.subtitleSearchCancel;
    public static int subtitleSearchOk = R.id.subtitleSearchOk;
    public static int subtitleSource = R.id.subtitleSource;
    public static int subtitleTitleBar = R.id.subtitleTitleBar;
    public static int subtitle_cancel = R.id.subtitle_cancel;
    public static int subtitle_container = R.id.subtitle_container;
    public static int subtitle_download = R.id.subtitle_download;
    public static int subtitle_item_check = R.id.subtitle_item_check;
    public static int subtitle_item_title = R.id.subtitle_item_title;
    public static int subtitle_list = R.id.subtitle_list;
    /**
     * theme_dark, theme_light and theme_system each have an _image partner, six fields in all.
     */
    public static int theme_dark = R.id.theme_dark;
    public static int theme_dark_image = R.id.theme_dark_image;
    public static int theme_light = R.id.theme_light;
    public static int theme_light_image = R.id.theme_light_image;
    public static int theme_system = R.id.theme_system;
    public static int theme_system_image = R.id.theme_system_image;
    /**
     * thread_2 to thread_5 each come with _iv and _text forms, twelve fields in all. The digit is
     * part of the name and is not read as a number anywhere here.
     */
    public static int thread_2 = R.id.thread_2;
    public static int thread_2_iv = R.id.thread_2_iv;
    public static int thread_2_text = R.id.thread_2_text;
    public static int thread_3 = R.id.thread_3;
    public static int thread_3_iv = R.id.thread_3_iv;
    public static int thread_3_text = R.id.thread_3_text;
    public static int thread_4 = R.id.thread_4;
    public static int thread_4_iv = R.id.thread_4_iv;
    public static int thread_4_text = R.id.thread_4_text;
    public static int thread_5 = R.id.thread_5;
    public static int thread_5_iv = R.id.thread_5_iv;
    public static int thread_5_text = R.id.thread_5_text;
    /**
     * Timer ids: timer_0, timer_30, timer_60, timer_custom and timer_off each have an _image
     * partner, and timer_input stands alone, eleven fields in all. As with the interval and size
     * fields, the digits in the names carry no value.
     */
    public static int timer_0 = R.id.timer_0;
    public static int timer_0_image = R.id.timer_0_image;
    public static int timer_30 = R.id.timer_30;
    public static int timer_30_image = R.id.timer_30_image;
    public static int timer_60 = R.id.timer_60;
    public static int timer_60_image = R.id.timer_60_image;
    public static int timer_custom = R.id.timer_custom;
    public static int timer_custom_image = R.id.timer_custom_image;
    public static int timer_input = R.id.timer_input;
    public static int timer_off = R.id.timer_off;
    public static int timer_off_image = R.id.timer_off_image;
    /**
     * titleText and video_maker_option close the first sorted run. The next field, add_privacy,
     * starts again from a, so this block is several alphabetical runs rather than one list; find a
     * field by searching for its name, not by its position.
     */
    public static int titleText = R.id.titleText;
    public static int video_maker_option = R.id.video_maker_option;
    /**
     * The second alphabetical run has 67 fields, from add_privacy through trashButton. Its
     * ordering again follows character codes, for example emptyView before empty_animation.
     */
    public static int add_privacy = R.id.add_privacy;
    public static int appBar = R.id.appBar;
    public static int billingView = R.id.billingView;
    public static int bottom_layout = R.id.bottom_layout;
    public static int collapsibleHeader = R.id.collapsibleHeader;
    public static int deleteButton = R.id.deleteButton;
    /**
     * emptyLayout and emptyView are separate ids, as are empty_animation and the two empty_group
     * fields.
     */
    public static int emptyLayout = R.id.emptyLayout;
    public static int emptyView = R.id.emptyView;
    public static int empty_animation = R.id.empty_animation;
    public static int empty_group_add = R.id.empty_group_add;
    public static int empty_group_layout = R.id.empty_group_layout;
    /**
     * group_check_background, group_cover and group_title are separate from the group_ fields in
     * the first run. group_check and group_check_background are two different entries.
     */
    public static int group_check_background = R.id.group_check_background;
    public static int group_cover = R.id.group_cover;
    public static int group_title = R.id.group_title;
    public static int headerView = R.id.headerView;
    public static int header_layout = R.id.header_layout;
    /**
     * There are nine item_ fields. item_check and item_check_background, and item_pin and
     * item_pin_color, are pairs of separate ids.
     */
    public static int item_check = R.id.item_check;
    public static int item_check_background = R.id.item_check_background;
    public static int item_count = R.id.item_count;
    public static int item_cover = R.id.item_cover;
    public static int item_drag = R.id.item_drag;
    public static int item_name = R.id.item_name;
    public static int item_path_mark = R.id.item_path_mark;
    public static int item_pin = R.id.item_pin;
    public static int item_pin_color = R.id.item_pin_color;
    /**
     * loadingAnimation and loadingView are two ids. empty_animation above is unrelated to either
     * in this code.
     */
    public static int loadingAnimation = R.id.loadingAnimation;
    public static int loadingView = R.id.loadingView;
    public static int menuButton = R.id.menuButton;
    public static int moreButton = R.id.moreButton;
    public static int privacy_tip = R.id.privacy_tip;
    public static int privacy_tip_close = R.id.privacy_tip_close;
    public static int promoButton = R.id.promoButton;
    public static int promoLayout = R.id.promoLayout;
    /**
     * recyclerView and recycler_view are distinct fields reading distinct R.id entries, like the
     * other camel-case and underscore pairs.
     */
    public static int recyclerView = R.id.recyclerView;
    public static int recycler_view = R.id.recycler_view;
    public static int refreshLayout = R.id.refreshLayout;
    public static int searchButton = R.id.searchButton;
    /**
     * seven camel-case select fields (selectAllButton through selectSecondaryButton) and six
     * underscore ones (select_all_background through select_trash). selectAll (third run) and
     * select_all (first run) add two more; every one is a separate entry.
     */
    public static int selectAllButton = R.id.selectAllButton;
    public static int selectAllIcon = R.id.selectAllIcon;
    public static int selectAllLabel = R.id.selectAllLabel;
    public static int selectCountText = R.id.selectCountText;
    public static int selectMoreButton = R.id.selectMoreButton;
    public static int selectPrimaryButton = R.id.selectPrimaryButton;
    public static int selectSecondaryButton = R.id.selectSecondaryButton;
    public static int select_all_background = R.id.select_all_background;
    public static int select_count = R.id.select_count;
    public static int select_delete = R.id.select_delete;
    public static int select_hidden_button = R.id.select_hidden_button;
    public static int select_more = R.id.select_more;
    public static int select_trash = R.id.select_trash;
    /**
     * slidingLayout and sliding_select_layout are here, while slidingSelectLayout appears in the
     * third run. All three are separate ids.
     */
    public static int slidingLayout = R.id.slidingLayout;
    public static int sliding_select_layout = R.id.sliding_select_layout;
    /**
     * storyItemLayout, storyName, storyThumbnail and storyTime share a prefix and have no relation
     * beyond it.
     */
    public static int storyItemLayout = R.id.storyItemLayout;
    public static int storyName = R.id.storyName;
    public static int storyThumbnail = R.id.storyThumbnail;
    public static int storyTime = R.id.storyTime;
    /**
     * There are five title buttons plus titleFlipper, then five toolbar_ fields. toolbarFlipper
     * and toolbarLayout in the third run are different from toolbar_flipper here.
     */
    public static int titleAddButton = R.id.titleAddButton;
    public static int titleFlipper = R.id.titleFlipper;
    public static int titleLeftButton = R.id.titleLeftButton;
    public static int titleMoreButton = R.id.titleMoreButton;
    public static int titleSearchButton = R.id.titleSearchButton;
    public static int toolbar_flipper = R.id.toolbar_flipper;
    public static int toolbar_hidden_button = R.id.toolbar_hidden_button;
    public static int toolbar_more = R.id.toolbar_more;
    public static int toolbar_new_group = R.id.toolbar_new_group;
    public static int toolbar_search = R.id.toolbar_search;
    public static int trashButton = R.id.trashButton;
    /**
     * The third alphabetical run has 64 fields, from albumContainer through welcomeLogo.
     * albumContainer, albumCount, albumName and albumThumbnail share only their prefix.
     */
    public static int albumContainer = R.id.albumContainer;
    public static int albumCount = R.id.albumCount;
    public static int albumName = R.id.albumName;
    public static int albumThumbnail = R.id.albumThumbnail;
    /**
     * back, delete, done, more, share, restore and title are one-word names. Each is a legal Java
     * identifier and reads the R.id entry of the same name.
     */
    public static int back = R.id.back;
    public static int countText = R.id.countText;
    public static int delete = R.id.delete;
    public static int done = R.id.done;
    /**
     * firstContent and firstTab have secondContent, secondTab, thirdContent and thirdTab further
     * down. The alphabet scatters them, so the three ordinals never sit together.
     */
    public static int firstContent = R.id.firstContent;
    public static int firstTab = R.id.firstTab;
    public static int more = R.id.more;
    public static int navigationLayout = R.id.navigationLayout;
    /**
     * previewContainer is camel-case and separate from the 32 preview_ underscore fields that
     * follow, the largest group with a shared prefix in this class.
     */
    public static int previewContainer = R.id.previewContainer;
    public static int preview_address = R.id.preview_address;
    public static int preview_back = R.id.preview_back;
    public static int preview_bottom = R.id.preview_bottom;
    public static int preview_bottom_bar = R.id.preview_bottom_bar;
    public static int preview_bottom_panel = R.id.preview_bottom_panel;
    public static int preview_content = R.id.preview_content;
    public static int preview_control = R.id.preview_control;
    public static int preview_cut = R.id.preview_cut;
    /**
     * preview_date, preview_date_panel and preview_delete sort in that order because preview_date_
     * and preview_dele differ first at a versus e.
     */
    public static int preview_date = R.id.preview_date;
    public static int preview_date_panel = R.id.preview_date_panel;
    public static int preview_delete = R.id.preview_delete;
    public static int preview_detail = R.id.preview_detail;
    public static int preview_edit = R.id.preview_edit;
    public static int preview_favourite = R.id.preview_favourite;
    public static int preview_header = R.id.preview_header;
    public static int preview_info = R.id.preview_info;
    public static int preview_lock = R.id.preview_lock;
    public static int preview_menu = R.id.preview_menu;
    public static int preview_more = R.id.preview_more;
    public static int preview_nav_bar = R.id.preview_nav_bar;
    public static int preview_pager = R.id.preview_pager;
    public static int preview_rotate = R.id.preview_rotate;
    public static int preview_select = R.id.preview_select;
    public static int preview_share = R.id.preview_share;
    public static int preview_size = R.id.preview_size;
    /**
     * preview_slide_touch and preview_slide_up are two separate ids, and preview_slide_up is not
     * preview_top or preview_bottom.
     */
    public static int preview_slide_touch = R.id.preview_slide_touch;
    public static int preview_slide_up = R.id.preview_slide_up;
    public static int preview_time = R.id.preview_time;
    public static int preview_title = R.id.preview_title;
    public static int preview_title_panel = R.id.preview_title_panel;
    public static int preview_top = R.id.preview_top;
    public static int preview_unlock = R.id.preview_unlock;
    /**
     * privacyTab sorts after preview_unlock because i follows e. privacy_tip and privacy_tip_close
     * in the second run are distinct from it.
     */
    public static int privacyTab = R.id.privacyTab;
    public static int restore = R.id.restore;
    public static int searchEdit = R.id.searchEdit;
    public static int secondContent = R.id.secondContent;
    public static int secondTab = R.id.secondTab;
    /**
     * selectAll, selectMoreAction and selectedCount are in camel-case order, with uppercase A and
     * M sorting before lowercase e.
     */
    public static int selectAll = R.id.selectAll;
    public static int selectMoreAction = R.id.selectMoreAction;
    public static int selectedCount = R.id.selectedCount;
    public static int share = R.id.share;
    /**
     * subscribeLayout and subscribedLayout differ by one letter and read separate R.id entries, so
     * a typo between them compiles and still gives a different id.
     */
    public static int slidingSelectLayout = R.id.slidingSelectLayout;
    public static int subscribeLayout = R.id.subscribeLayout;
    public static int subscribedLayout = R.id.subscribedLayout;
    public static int thirdContent = R.id.thirdContent;
    public static int thirdTab = R.id.thirdTab;
    public static int title = R.id.title;
    /**
     * toolbarFlipper here and toolbar_flipper in the second run are two fields. The same holds for
     * title here against titleText and titleFlipper elsewhere.
     */
    public static int toolbarFlipper = R.id.toolbarFlipper;
    public static int toolbarLayout = R.id.toolbarLayout;
    public static int viewPager = R.id.viewPager;
    public static int welcomeLogo = R.id.welcomeLogo;
    /**
     * The last four fields, videoView, videoTitle, controlArea and controllerLayout, follow no
     * alphabetical order. Their placement changes nothing, since each value depends only on its
     * own R.id entry.
     */
    public static int videoView = R.id.videoView;
    public static int videoTitle = R.id.videoTitle;
    public static int controlArea = R.id.controlArea;
    /**
     * controllerLayout is the last field, so class initialization finishes once this copy is made.
     * A new id added anywhere in the class gets its value at the same point in initialization,
     * wherever it is placed.
     */
    public static int controllerLayout = R.id.controllerLayout;
}
