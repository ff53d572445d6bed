/*
 * Holds literal tables of attribute ids as public int arrays, along with int constants that name
 * zero-based positions inside those arrays. Every RES_ value is written out here, while the last
 * group points at the Material library's alert-dialog array and four positions taken from the same
 * library class. Code takes an array and indexes it with a position constant, so a position only
 * has meaning against the array it was counted in. There are no methods and no required call
 * order, and the arrays are created once, when the class initializes.
 */
package app.ids;

/**
 * Attribute id arrays and the positions of single attributes within them.
 */
public final class ResourceIds {
   /**
    * Each int constant below is a zero-based index written in hex, so 0x04 selects the fifth
    * entry. Each is a static final int set from a literal, so Java treats it as a constant
    * variable and copies the number into every class that uses it at compile time. Changing a
    * value here has no effect on already compiled callers until they are rebuilt. Distinct names
    * often share a value, as RES_A4 and RES_B3 are both 0x07, so a value alone never identifies
    * its name.
    */
   public static final int RES_A0 = 0x04;
   public static final int RES_A3 = 0x06;
   public static final int RES_A4 = 0x07;
   /**
    * 0x1E is 30, so this position exists only in an array of at least 31 entries. RES_a has 29
    * entries (indices 0 to 28), so RES_a[RES_A6] would throw ArrayIndexOutOfBoundsException.
    * RES_a1 further down holds the same 30.
    */
   public static final int RES_A6 = 0x1E;
   public static final int RES_B0 = 0x05;
   public static final int RES_B2 = 0x00;
   public static final int RES_B3 = 0x07;
   public static final int RES_B4 = 0x08;
   public static final int RES_B6 = 0x1F;
   public static final int RES_C0 = 0x06;
   public static final int RES_C2 = 0x01;
   public static final int RES_C3 = 0x08;
   public static final int RES_C4 = 0x09;
   public static final int RES_C6 = 0x20;
   public static final int RES_D0 = 0x07;
   public static final int RES_D2 = 0x02;
   public static final int RES_D3 = 0x09;
   public static final int RES_D4 = 0x0A;
   public static final int RES_D6 = 0x21;
   public static final int RES_E0 = 0x08;
   public static final int RES_E2 = 0x03;
   public static final int RES_E3 = 0x0A;
   public static final int RES_E4 = 0x0B;
   public static final int RES_E6 = 0x22;
   /**
    * Zero selects the first entry. Many constants here are 0x00, among them RES_B2, RES_G5,
    * RES_I3, RES_L1, RES_P1, RES_P3 and RES_P4, so a zero does not show which array it is meant
    * for. Even index 0 throws when used on an empty array such as RES_d.
    */
   public static final int RES_F = 0x00;
   public static final int RES_F0 = 0x09;
   public static final int RES_F2 = 0x04;
   public static final int RES_F4 = 0x0C;
   public static final int RES_F6 = 0x23;
   public static final int RES_G = 0x01;
   public static final int RES_G0 = 0x0A;
   public static final int RES_G2 = 0x05;
   public static final int RES_G4 = 0x0D;
   public static final int RES_G5 = 0x00;
   public static final int RES_G6 = 0x24;
   public static final int RES_H = 0x02;
   public static final int RES_H0 = 0x0B;
   public static final int RES_H2 = 0x06;
   public static final int RES_H5 = 0x01;
   public static final int RES_H6 = 0x25;
   public static final int RES_I = 0x03;
   public static final int RES_I0 = 0x0C;
   public static final int RES_I2 = 0x07;
   public static final int RES_I3 = 0x00;
   public static final int RES_I5 = 0x02;
   public static final int RES_I6 = 0x26;
   public static final int RES_J = 0x04;
   public static final int RES_J0 = 0x0D;
   public static final int RES_J2 = 0x08;
   public static final int RES_J3 = 0x01;
   public static final int RES_J5 = 0x03;
   public static final int RES_J6 = 0x27;
   public static final int RES_K = 0x05;
   public static final int RES_K0 = 0x0E;
   public static final int RES_K2 = 0x09;
   public static final int RES_K5 = 0x04;
   public static final int RES_K6 = 0x28;
   public static final int RES_L = 0x06;
   public static final int RES_L0 = 0x0F;
   /**
    * Short runs restart at zero, such as RES_L1 = 0 and RES_M1 = 1, or RES_U1, RES_V1 and RES_W1 =
    * 0, 1 and 2. A value of 2 needs an array with at least three entries, so RES_W1 is out of
    * range for two-entry arrays like RES_f or RES_K1.
    */
   public static final int RES_L1 = 0x00;
   public static final int RES_L2 = 0x0A;
   public static final int RES_L3 = 0x00;
   public static final int RES_L5 = 0x05;
   public static final int RES_L6 = 0x29;
   public static final int RES_M = 0x07;
   public static final int RES_M0 = 0x10;
   public static final int RES_M1 = 0x01;
   public static final int RES_M2 = 0x0B;
   public static final int RES_M3 = 0x01;
   public static final int RES_M5 = 0x06;
   public static final int RES_M6 = 0x2A;
   public static final int RES_N = 0x08;
   public static final int RES_N0 = 0x11;
   public static final int RES_N2 = 0x0C;
   public static final int RES_N5 = 0x07;
   public static final int RES_N6 = 0x2B;
   public static final int RES_O = 0x09;
   public static final int RES_O0 = 0x12;
   public static final int RES_O2 = 0x0D;
   public static final int RES_O5 = 0x08;
   public static final int RES_O6 = 0x2C;
   public static final int RES_P = 0x0A;
   public static final int RES_P0 = 0x13;
   public static final int RES_P1 = 0x00;
   public static final int RES_P2 = 0x0E;
   public static final int RES_P3 = 0x00;
   public static final int RES_P4 = 0x00;
   public static final int RES_P5 = 0x09;
   public static final int RES_P6 = 0x2D;
   public static final int RES_Q = 0x0B;
   public static final int RES_Q0 = 0x14;
   public static final int RES_Q2 = 0x0F;
   public static final int RES_Q3 = 0x01;
   public static final int RES_Q5 = 0x0A;
   public static final int RES_Q6 = 0x2E;
   public static final int RES_R0 = 0x15;
   public static final int RES_R2 = 0x10;
   public static final int RES_R3 = 0x02;
   /**
    * The names ending in 5 count by one from RES_G5 = 0 to RES_Q5 = 0x0A. They then jump to 0x0C
    * here and to 0x0E at RES_S5, so positions 11 and 13 have no name in that run. Entries at
    * unnamed positions still occupy their slots. Inserting or removing an array element ahead of a
    * named position shifts that element, so the constant would have to change with it.
    */
   public static final int RES_R5 = 0x0C;
   public static final int RES_R6 = 0x2F;
   public static final int RES_S0 = 0x16;
   /**
    * The names ending in 2 rise by one from RES_B2 = 0 to RES_R2 = 0x10 (16) and then go straight
    * to 0x13 (19), so 17 and 18 have no constant. RES_T2 and RES_U2 carry on at 20 and 21.
    */
   public static final int RES_S2 = 0x13;
   public static final int RES_S5 = 0x0E;
   public static final int RES_S6 = 0x30;
   public static final int RES_T0 = 0x17;
   public static final int RES_T2 = 0x14;
   public static final int RES_T3 = 0x00;
   public static final int RES_T6 = 0x31;
   public static final int RES_U = 0x00;
   public static final int RES_U0 = 0x18;
   public static final int RES_U1 = 0x00;
   public static final int RES_U2 = 0x15;
   public static final int RES_U3 = 0x01;
   public static final int RES_U5 = 0x00;
   public static final int RES_U6 = 0x32;
   public static final int RES_V = 0x01;
   public static final int RES_V0 = 0x19;
   public static final int RES_V1 = 0x01;
   public static final int RES_V3 = 0x02;
   public static final int RES_V4 = 0x00;
   public static final int RES_V6 = 0x33;
   public static final int RES_W0 = 0x1A;
   public static final int RES_W1 = 0x02;
   public static final int RES_W2 = 0x00;
   public static final int RES_W5 = 0x00;
   public static final int RES_W6 = 0x34;
   public static final int RES_X = 0x00;
   public static final int RES_X0 = 0x1B;
   public static final int RES_X2 = 0x01;
   public static final int RES_X5 = 0x01;
   public static final int RES_X6 = 0x35;
   public static final int RES_Y = 0x01;
   public static final int RES_Y0 = 0x1C;
   public static final int RES_Y2 = 0x02;
   public static final int RES_Y3 = 0x00;
   public static final int RES_Y4 = 0x00;
   public static final int RES_Y5 = 0x02;
   public static final int RES_Y6 = 0x36;
   public static final int RES_Z = 0x02;
   public static final int RES_Z0 = 0x1D;
   public static final int RES_Z3 = 0x01;
   public static final int RES_Z4 = 0x01;
   public static final int RES_Z5 = 0x03;
   /**
    * RES_Z6 = 0x37 (55) closes an unbroken run of names ending in 6 that steps by one per letter.
    * Lowercase RES_a6 to RES_z6 hold 4 to 29 and capital RES_A6 to RES_Z6 hold 30 to 55, so
    * positions 0 to 3 have no name in that run.
    */
   public static final int RES_Z6 = 0x37;
   /**
    * Twenty-nine ids in strictly ascending order, valid at indices 0 to 28. Id 2130968976 is at
    * index 12 here, at index 3 in RES_k and at index 0 in RES_I1, so an index cannot be carried
    * from one array to another even for the same id. Because the order is ascending,
    * Arrays.binarySearch(RES_a, id) returns an id's index, or a negative number when the id is
    * absent.
    */
   public static final int[] RES_a = {2130968651, 2130968658, 2130968659, 2130968867, 2130968868, 2130968869,
         2130968870, 2130968871, 2130968872, 2130968910, 2130968939, 2130968940, 2130968976, 2130969103, 2130969110,
         2130969116, 2130969117, 2130969121, 2130969141, 2130969165, 2130969300, 2130969429, 2130969488, 2130969507,
         2130969508, 2130969639, 2130969650, 2130969787, 2130969803};
   /**
    * From RES_a0 = 3, the lowercase names ending in 0 rise by one per letter to RES_r0 = 0x14
    * (20). The next names in that pattern, RES_s0 to RES_w0, are arrays rather than indices, so a
    * trailing digit does not show which kind of field a name holds. Only the declared type tells
    * them apart.
    */
   public static final int RES_a0 = 0x03;
   public static final int RES_a1 = 0x1E;
   public static final int RES_a3 = 0x01;
   public static final int RES_a4 = 0x02;
   public static final int RES_a5 = 0x02;
   public static final int RES_a6 = 0x04;
   /**
    * The names ending in 7 begin at 0x38 (56), one past RES_Z6. RES_b7 then jumps to 0x3B (59),
    * and the run climbs by one to RES_i7 = 0x42 (66), so 57 and 58 are unnamed in it.
    */
   public static final int RES_a7 = 0x38;
   /**
    * This array has one entry, so 0 is its only valid index. The same id is also at index 0 of
    * RES_F1, RES_k2 and RES_I4, but those are separate array objects with their own lengths.
    */
   public static final int[] RES_b = {16842931};
   public static final int RES_b0 = 0x04;
   public static final int RES_b1 = 0x1F;
   public static final int RES_b3 = 0x02;
   public static final int RES_b4 = 0x03;
   public static final int RES_b5 = 0x03;
   public static final int RES_b6 = 0x05;
   public static final int RES_b7 = 0x3B;
   /**
    * Holds only 16843071. The same id is at index 0 of RES_u0, index 3 of RES_V5, index 4 of
    * RES_o7 and index 11 of RES_A1, so here it can be read with index 0 whatever its position in
    * those longer tables.
    */
   public static final int[] RES_c = {16843071};
   public static final int RES_c0 = 0x05;
   public static final int RES_c1 = 0x20;
   public static final int RES_c3 = 0x03;
   public static final int RES_c4 = 0x04;
   public static final int RES_c5 = 0x04;
   public static final int RES_c6 = 0x06;
   public static final int RES_c7 = 0x3C;
   /**
    * An empty array. Its length is 0, a for-each loop over it runs no times, and indexing it with
    * any constant, even 0x00, throws ArrayIndexOutOfBoundsException. RES_y below is also empty,
    * but it is a distinct object, so RES_d == RES_y is false.
    */
   public static final int[] RES_d = new int[0];
   public static final int RES_d0 = 0x06;
   public static final int RES_d1 = 0x21;
   public static final int RES_d3 = 0x04;
   public static final int RES_d5 = 0x05;
   public static final int RES_d6 = 0x07;
   public static final int RES_d7 = 0x3D;
   /**
    * Its first two ids match RES_a at the same indices 0 and 1. Its other shared ids sit at
    * different places: 2130969103 is index 3 here and 13 in RES_a, 2130969650 is 4 and 26, and
    * 2130969803 is 5 and 28.
    */
   public static final int[] RES_e = {2130968651, 2130968658, 2130968801, 2130969103, 2130969650, 2130969803};
   public static final int RES_e0 = 0x07;
   public static final int RES_e1 = 0x22;
   public static final int RES_e3 = 0x06;
   public static final int RES_e5 = 0x06;
   public static final int RES_e6 = 0x08;
   public static final int RES_e7 = 0x3E;
   public static final int[] RES_f = {2130969006, 2130969147};
   public static final int RES_f0 = 0x08;
   public static final int RES_f1 = 0x23;
   public static final int RES_f3 = 0x07;
   public static final int RES_f5 = 0x07;
   public static final int RES_f6 = 0x09;
   public static final int RES_f7 = 0x3F;
   /**
    * Eight ids in ascending order. The eight-digit 16842994 is the smallest, so it takes index 0,
    * and the ten-digit ids fill indices 1 to 7.
    */
   public static final int[] RES_g = {16842994, 2130968714, 2130968717, 2130969289, 2130969290, 2130969424,
         2130969581, 2130969587};
   public static final int RES_g0 = 0x09;
   public static final int RES_g1 = 0x24;
   public static final int RES_g3 = 0x08;
   public static final int RES_g5 = 0x08;
   public static final int RES_g6 = 0x0A;
   public static final int RES_g7 = 0x40;
   /**
    * Holds the same six ids in the same order as RES_y5, so any index from 0 to 5 picks the same
    * id from either one. The two fields still refer to different array objects.
    */
   public static final int[] RES_h = {16843036, 16843156, 16843157, 16843158, 16843532, 16843533};
   public static final int RES_h0 = 0x0A;
   public static final int RES_h1 = 0x25;
   public static final int RES_h3 = 0x09;
   public static final int RES_h5 = 0x09;
   public static final int RES_h6 = 0x0B;
   public static final int RES_h7 = 0x41;
   public static final int[] RES_i = {16842960, 16843161};
   public static final int RES_i0 = 0x0B;
   /**
    * The names ending in 1 climb from RES_a1 = 0x1E, but step here from RES_h1 = 0x25 to 0x27, so
    * index 0x26 (38) has no constant in that run. RES_j1 and RES_k1 go on to 0x29 (41).
    */
   public static final int RES_i1 = 0x27;
   public static final int RES_i6 = 0x0C;
   public static final int RES_i7 = 0x42;
   /**
    * Id 16843161 is at index 1 in RES_i, but at index 0 here and in the one-entry RES_z5 further
    * down. The same position constant cannot reach it in all three.
    */
   public static final int[] RES_j = {16843161, 16843849, 16843850, 16843851};
   public static final int RES_j0 = 0x0C;
   public static final int RES_j1 = 0x28;
   public static final int RES_j3 = 0x00;
   public static final int RES_j6 = 0x0D;
   /**
    * Eight ascending ids. The three eight-digit ones fill indices 0 to 2 and the ten-digit ones
    * fill 3 to 7, with 2130968976 at index 3.
    */
   public static final int[] RES_k = {16842964, 16843919, 16844096, 2130968976, 2130969007, 2130969279, 2130969280,
         2130969629};
   public static final int RES_k0 = 0x0D;
   public static final int RES_k1 = 0x29;
   public static final int RES_k3 = 0x01;
   public static final int RES_k6 = 0x0E;
   /**
    * After RES_i7 = 0x42, the names ending in 7 start over at 0: RES_k7, RES_l7 and RES_m7 hold 0,
    * 1 and 2. RES_j7 and RES_n7 to RES_v7 are arrays, so this suffix covers both indices and
    * tables.
    */
   public static final int RES_k7 = 0x00;
   /**
    * The bare lowercase names RES_l to RES_s count 0 to 7, and RES_v to RES_x count 0 to 2. Yet
    * RES_a to RES_k and RES_t, RES_u, RES_y and RES_z are arrays. An index of 7 needs at least
    * eight entries, which RES_g and RES_k have and RES_e, with six, does not.
    */
   public static final int RES_l = 0x00;
   public static final int RES_l0 = 0x0E;
   public static final int RES_l3 = 0x02;
   public static final int RES_l6 = 0x0F;
   public static final int RES_l7 = 0x01;
   public static final int RES_m = 0x01;
   public static final int RES_m0 = 0x0F;
   public static final int RES_m3 = 0x03;
   public static final int RES_m5 = 0x00;
   public static final int RES_m6 = 0x10;
   public static final int RES_m7 = 0x02;
   public static final int RES_n = 0x02;
   public static final int RES_n0 = 0x10;
   public static final int RES_n3 = 0x04;
   public static final int RES_n4 = 0x00;
   public static final int RES_n5 = 0x01;
   public static final int RES_n6 = 0x11;
   public static final int RES_o = 0x03;
   public static final int RES_o0 = 0x11;
   public static final int RES_o1 = 0x00;
   public static final int RES_o2 = 0x00;
   public static final int RES_o3 = 0x05;
   public static final int RES_o4 = 0x01;
   public static final int RES_o5 = 0x02;
   public static final int RES_o6 = 0x12;
   public static final int RES_p = 0x04;
   public static final int RES_p0 = 0x12;
   public static final int RES_p1 = 0x01;
   public static final int RES_p2 = 0x01;
   public static final int RES_p3 = 0x06;
   public static final int RES_p4 = 0x02;
   public static final int RES_p5 = 0x03;
   public static final int RES_p6 = 0x13;
   public static final int RES_q = 0x05;
   public static final int RES_q0 = 0x13;
   public static final int RES_q2 = 0x02;
   public static final int RES_q3 = 0x07;
   public static final int RES_q4 = 0x03;
   public static final int RES_q5 = 0x04;
   public static final int RES_q6 = 0x14;
   public static final int RES_r = 0x06;
   public static final int RES_r0 = 0x14;
   public static final int RES_r1 = 0x00;
   public static final int RES_r2 = 0x03;
   public static final int RES_r3 = 0x08;
   public static final int RES_r4 = 0x04;
   public static final int RES_r5 = 0x05;
   public static final int RES_r6 = 0x15;
   public static final int RES_s = 0x07;
   public static final int RES_s1 = 0x01;
   public static final int RES_s3 = 0x09;
   public static final int RES_s5 = 0x06;
   public static final int RES_s6 = 0x16;
   public static final int RES_t1 = 0x02;
   /**
    * The names ending in 4 restart at 0 here after RES_r4 = 4 and rise by one to RES_z4 = 6. The
    * capital names RES_A4 = 7 to RES_G4 = 0x0D, declared near the top, continue the same count.
    * Declaration order in this file therefore does not follow counting order.
    */
   public static final int RES_t4 = 0x00;
   public static final int RES_t5 = 0x07;
   public static final int RES_t6 = 0x17;
   public static final int RES_u2 = 0x00;
   public static final int RES_u4 = 0x01;
   public static final int RES_u5 = 0x08;
   public static final int RES_u6 = 0x18;
   public static final int RES_v = 0x00;
   public static final int RES_v2 = 0x01;
   public static final int RES_v3 = 0x00;
   public static final int RES_v4 = 0x02;
   public static final int RES_v5 = 0x09;
   public static final int RES_v6 = 0x19;
   public static final int RES_w = 0x01;
   public static final int RES_w1 = 0x00;
   public static final int RES_w2 = 0x02;
   public static final int RES_w3 = 0x01;
   public static final int RES_w4 = 0x03;
   public static final int RES_w6 = 0x1A;
   public static final int RES_x = 0x02;
   public static final int RES_x0 = 0x00;
   public static final int RES_x1 = 0x01;
   public static final int RES_x2 = 0x03;
   public static final int RES_x3 = 0x02;
   public static final int RES_x4 = 0x04;
   public static final int RES_x6 = 0x1B;
   public static final int RES_y0 = 0x01;
   public static final int RES_y2 = 0x04;
   public static final int RES_y3 = 0x03;
   public static final int RES_y4 = 0x05;
   public static final int RES_y6 = 0x1C;
   /**
    * RES_z0 jumps from RES_y0 = 1 to 3, so this short run has no constant for index 2.
    */
   public static final int RES_z0 = 0x03;
   public static final int RES_z2 = 0x05;
   public static final int RES_z3 = 0x04;
   public static final int RES_z4 = 0x06;
   public static final int RES_z6 = 0x1D;

   /**
    * Each field from here down to RES_v7 is an int array of ids. An array's length limits which
    * position constants can be used with it: a two-entry array such as RES_F3 accepts only 0 and
    * 1.
    */
   public static final int[] RES_t = {2130969620, 2130969621, 2130969625, 2130969626};
   public static final int[] RES_u = {2130969274, 2130969275, 2130969276};
   public static final int[] RES_y = new int[0];
   public static final int[] RES_z = {16843033, 2130969610, 2130969785, 2130969786};
   public static final int[] RES_A = {16843074, 2130969781, 2130969782, 2130969783};
   public static final int[] RES_B = {16842804, 16843117, 16843118, 16843119, 16843120, 16843666, 16843667};
   /**
    * Starts with 16842804, which also heads RES_B, RES_w0, RES_S3, RES_j7 and RES_o7. The other 21
    * ids are ten-digit and ascending, so the valid indices are 0 to 21.
    */
   public static final int[] RES_C = {16842804, 2130968645, 2130968646, 2130968647, 2130968648, 2130968649,
         2130968955, 2130968956, 2130968957, 2130968958, 2130968960, 2130968961, 2130968962, 2130968963, 2130968980,
         2130969042, 2130969080, 2130969089, 2130969193, 2130969282, 2130969700, 2130969755};
   /**
    * Holds 127 ids at indices 0 to 126, enough room for every RES_ position constant in this
    * class. Its two eight-digit ids sit at 0 and 1, so its first ten-digit id is at index 2.
    */
   public static final int[] RES_D = {16842839, 16842926, 2130968579, 2130968580, 2130968581, 2130968582,
         2130968583, 2130968584, 2130968585, 2130968586, 2130968587, 2130968588, 2130968589, 2130968590, 2130968591,
         2130968593, 2130968594, 2130968595, 2130968596, 2130968597, 2130968598, 2130968599, 2130968600, 2130968601,
         2130968602, 2130968603, 2130968604, 2130968605, 2130968606, 2130968607, 2130968608, 2130968609, 2130968610,
         2130968611, 2130968616, 2130968619, 2130968620, 2130968621, 2130968622, 2130968644, 2130968687, 2130968706,
         2130968707, 2130968708, 2130968709, 2130968710, 2130968719, 2130968720, 2130968747, 2130968758, 2130968816,
         2130968817, 2130968818, 2130968820, 2130968821, 2130968822, 2130968823, 2130968841, 2130968843, 2130968854,
         2130968882, 2130968930, 2130968935, 2130968936, 2130968945, 2130968950, 2130968967, 2130968968, 2130968972,
         2130968973, 2130968975, 2130969116, 2130969135, 2130969285, 2130969286, 2130969287, 2130969288, 2130969291,
         2130969292, 2130969293, 2130969294, 2130969295, 2130969296, 2130969297, 2130969298, 2130969299, 2130969458,
         2130969459, 2130969460, 2130969487, 2130969489, 2130969515, 2130969517, 2130969518, 2130969519, 2130969545,
         2130969550, 2130969552, 2130969553, 2130969598, 2130969599, 2130969663, 2130969723, 2130969725, 2130969726,
         2130969727, 2130969729, 2130969730, 2130969731, 2130969732, 2130969743, 2130969744, 2130969806, 2130969807,
         2130969809, 2130969810, 2130969848, 2130969863, 2130969864, 2130969865, 2130969866, 2130969867, 2130969868,
         2130969869, 2130969870, 2130969871, 2130969872};
   public static final int[] RES_E = {2130968652, 2130968662, 2130968663, 2130968665, 2130968666, 2130968667,
         2130969118, 2130969119, 2130969353, 2130969437, 2130969846, 2130969847};
   public static final int[] RES_R = {16843065, 2130969108, 2130969142, 2130969368, 2130969570, 2130969572,
         2130969818, 2130969821, 2130969826};
   public static final int[] RES_S = {2130968660, 2130968976, 2130969026, 2130969027, 2130969028, 2130969029,
         2130969030, 2130969031, 2130969032, 2130969111, 2130969362, 2130969428, 2130969451, 2130969453, 2130969454,
         2130969529};
   public static final int[] RES_T = {16843072, 2130969159};
   public static final int[] RES_W = {16843039, 16843040, 16843840, 2130968660, 2130968674, 2130968675, 2130968676,
         2130968677, 2130968678, 2130968680, 2130968681, 2130968682, 2130969096, 2130969305, 2130969306, 2130969307,
         2130969451, 2130969453, 2130969454, 2130969457, 2130969557, 2130969565};
   public static final int[] RES_s0 = {2130968628};
   public static final int[] RES_t0 = {2130969514, 2130969568};
   public static final int[] RES_u0 = {16843071, 16843072, 2130968723, 2130968724, 2130968725, 2130968727,
         2130968728, 2130968729, 2130968873, 2130968874, 2130968876, 2130968877, 2130968879};
   public static final int[] RES_v0 = {16843016, 2130968744, 2130968745, 2130968746};
   public static final int[] RES_w0 = {16842804, 16842901, 16842904, 16842923, 16843039, 16843087, 16843237,
         2130968750, 2130968751, 2130968755, 2130968756, 2130968759, 2130968760, 2130968761, 2130968763, 2130968764,
         2130968765, 2130968766, 2130968767, 2130968768, 2130968769, 2130968774, 2130968775, 2130968776, 2130968778,
         2130968794, 2130968795, 2130968796, 2130968797, 2130968798, 2130968799, 2130968800, 2130968992, 2130969109,
         2130969122, 2130969127, 2130969532, 2130969557, 2130969565, 2130969577, 2130969745, 2130969760};
   public static final int[] RES_l1 = {2130968749, 2130968770, 2130968771, 2130968772, 2130969554, 2130969588,
         2130969590};
   public static final int[] RES_m1 = {2130969143, 2130969145, 2130969146};
   public static final int[] RES_n1 = {2130968790, 2130968793};
   public static final int[] RES_q1 = {2130968791, 2130969336, 2130969555};
   public static final int[] RES_u1 = {2130968807, 2130968808, 2130968809, 2130968880, 2130969011, 2130969012,
         2130969013, 2130969014, 2130969015, 2130969016, 2130969017, 2130969018, 2130969025, 2130969091, 2130969357,
         2130969540, 2130969542, 2130969630, 2130969787, 2130969789, 2130969790, 2130969799, 2130969802, 2130969805};
   public static final int[] RES_v1 = {2130969204, 2130969205};
   public static final int[] RES_y1 = {16843173, 16843551, 16844359, 2130968629, 2130969189};
   public static final int[] RES_z1 = {16843015, 2130968711, 2130968721, 2130968722};
   public static final int[] RES_A1 = {16842948, 16842960, 16842972, 16842996, 16842997, 16842999, 16843000,
         16843001, 16843002, 16843039, 16843040, 16843071, 16843072, 16843551, 16843552, 16843553, 16843554, 16843555,
         16843556, 16843557, 16843558, 16843559, 16843560, 16843701, 16843702, 16843770, 16843840, 2130968633,
         2130968634, 2130968669, 2130968670, 2130968671, 2130968742, 2130968862, 2130968863, 2130968954, 2130969060,
         2130969061, 2130969062, 2130969063, 2130969064, 2130969065, 2130969066, 2130969067, 2130969068, 2130969069,
         2130969070, 2130969071, 2130969072, 2130969074, 2130969075, 2130969076, 2130969077, 2130969078, 2130969099,
         2130969206, 2130969207, 2130969208, 2130969209, 2130969210, 2130969211, 2130969212, 2130969213, 2130969214,
         2130969215, 2130969216, 2130969217, 2130969218, 2130969219, 2130969220, 2130969221, 2130969222, 2130969223,
         2130969224, 2130969225, 2130969226, 2130969227, 2130969228, 2130969229, 2130969230, 2130969231, 2130969232,
         2130969233, 2130969234, 2130969235, 2130969236, 2130969237, 2130969238, 2130969239, 2130969240, 2130969241,
         2130969242, 2130969243, 2130969244, 2130969245, 2130969246, 2130969247, 2130969248, 2130969249, 2130969250,
         2130969251, 2130969253, 2130969254, 2130969258, 2130969259, 2130969260, 2130969261, 2130969262, 2130969263,
         2130969264, 2130969267, 2130969278, 2130969418, 2130969419, 2130969466, 2130969474, 2130969480, 2130969509,
         2130969510, 2130969511, 2130969829, 2130969831, 2130969833, 2130969853};
   /**
    * Its first id matches RES_A1 and RES_D1, but its second is 16842965 where those have 16842960.
    * Positions counted in either of them stop matching this array from index 1 onward.
    */
   public static final int[] RES_B1 = {16842948, 16842965, 16842966, 16842967, 16842968, 16842969, 16842972,
         16842996, 16842997, 16842998, 16842999, 16843000, 16843001, 16843002, 16843039, 16843040, 16843071, 16843072,
         16843699, 16843700, 16843701, 16843702, 16843840, 16844091, 16844092, 2130968669, 2130968670, 2130968671,
         2130968742, 2130968782, 2130968783, 2130968784, 2130968785, 2130968786, 2130968859, 2130968862, 2130968863,
         2130969060, 2130969061, 2130969062, 2130969063, 2130969064, 2130969065, 2130969066, 2130969067, 2130969068,
         2130969069, 2130969070, 2130969071, 2130969072, 2130969074, 2130969075, 2130969076, 2130969077, 2130969078,
         2130969099, 2130969197, 2130969206, 2130969207, 2130969208, 2130969209, 2130969210, 2130969211, 2130969212,
         2130969213, 2130969214, 2130969215, 2130969216, 2130969217, 2130969218, 2130969219, 2130969220, 2130969221,
         2130969222, 2130969223, 2130969224, 2130969225, 2130969226, 2130969227, 2130969228, 2130969229, 2130969230,
         2130969231, 2130969232, 2130969233, 2130969234, 2130969235, 2130969236, 2130969237, 2130969238, 2130969239,
         2130969240, 2130969241, 2130969242, 2130969243, 2130969244, 2130969245, 2130969246, 2130969247, 2130969248,
         2130969249, 2130969250, 2130969251, 2130969253, 2130969254, 2130969258, 2130969259, 2130969260, 2130969261,
         2130969262, 2130969263, 2130969264, 2130969267, 2130969272, 2130969278};
   public static final int[] RES_C1 = {2130968865, 2130969479};
   /**
    * Matches RES_A1 entry for entry through index 12, then puts 16843189 and 16843190 at 13 and
    * 14. As a result, 16843551 is index 13 in RES_A1 but index 15 here.
    */
   public static final int[] RES_D1 = {16842948, 16842960, 16842972, 16842996, 16842997, 16842999, 16843000,
         16843001, 16843002, 16843039, 16843040, 16843071, 16843072, 16843189, 16843190, 16843551, 16843552, 16843553,
         16843554, 16843555, 16843556, 16843557, 16843558, 16843559, 16843560, 16843701, 16843702, 16843770, 16843840,
         2130968633, 2130968634, 2130968669, 2130968670, 2130968671, 2130968742, 2130968858, 2130968862, 2130968863,
         2130968928, 2130968954, 2130969060, 2130969061, 2130969062, 2130969063, 2130969064, 2130969065, 2130969066,
         2130969067, 2130969068, 2130969069, 2130969070, 2130969071, 2130969072, 2130969074, 2130969075, 2130969076,
         2130969077, 2130969078, 2130969099, 2130969206, 2130969207, 2130969208, 2130969209, 2130969210, 2130969211,
         2130969212, 2130969213, 2130969214, 2130969215, 2130969216, 2130969217, 2130969218, 2130969219, 2130969220,
         2130969221, 2130969222, 2130969223, 2130969225, 2130969226, 2130969227, 2130969228, 2130969229, 2130969230,
         2130969231, 2130969232, 2130969233, 2130969234, 2130969235, 2130969236, 2130969237, 2130969238, 2130969239,
         2130969240, 2130969241, 2130969242, 2130969243, 2130969244, 2130969245, 2130969246, 2130969248, 2130969249,
         2130969250, 2130969251, 2130969253, 2130969254, 2130969258, 2130969259, 2130969260, 2130969261, 2130969262,
         2130969263, 2130969264, 2130969267, 2130969278, 2130969418, 2130969419, 2130969466, 2130969474, 2130969480,
         2130969511, 2130969831, 2130969833};
   public static final int[] RES_E1 = {2130969188, 2130969628};
   public static final int[] RES_F1 = {16842931, 2130969201, 2130969202, 2130969203, 2130969252, 2130969265,
         2130969266};
   public static final int[] RES_G1 = {2130968642, 2130968904, 2130968905, 2130968906, 2130968907, 2130968908,
         2130968909, 2130968911, 2130968912, 2130968913, 2130969364};
   public static final int[] RES_H1 = {2130968640, 2130968641, 2130968668, 2130968815, 2130968959, 2130969095,
         2130969597, 2130969766};
   public static final int[] RES_I1 = {2130968976};
   public static final int[] RES_J1 = {2130968804, 2130968976, 2130969019, 2130969109, 2130969577, 2130969582};
   public static final int[] RES_K1 = {2130968672, 2130968673};
   public static final int[] RES_N1 = {16842766, 2130968660, 2130968661, 2130968686, 2130968976, 2130968992,
         2130969033, 2130969034, 2130969109, 2130969120, 2130969355, 2130969505, 2130969532, 2130969557, 2130969565,
         2130969577, 2130969842};
   /**
    * RES_O1 is RES_K1 without its last id. Both start with 2130968672 at index 0, but only RES_K1
    * accepts index 1.
    */
   public static final int[] RES_O1 = {2130968672};
   public static final int[] RES_Q1 = {2130969176, 2130969283};
   public static final int[] RES_R1 = {2130969081, 2130969082, 2130969083, 2130969084, 2130969085, 2130969086,
         2130969087};
   public static final int[] RES_S1 = {16844082, 16844083, 16844095, 16844143, 16844144, 2130969079, 2130969088,
         2130969089, 2130969090, 2130969838};
   public static final int[] RES_T1 = {16843017, 16843264, 2130969092};
   public static final int[] RES_X1 = {16842755, 16842960, 16842961};
   /**
    * Drops the middle id of RES_X1, so 16842961 is index 2 there and index 1 here. Index 2 is out
    * of range for this two-entry array.
    */
   public static final int[] RES_Y1 = {16842755, 16842961};
   public static final int[] RES_Z1 = {16843165, 16843166, 16843169, 16843170, 16843171, 16843172, 16843265,
         16843275, 16844048, 16844049, 16844050, 16844051};
   /**
    * 16843173 also heads RES_y1 and is index 2 in RES_m4, so its position differs by table.
    */
   public static final int[] RES_a2 = {16843173, 16844052};
   public static final int[] RES_b2 = {2130968631, 2130968683, 2130968705, 2130968881, 2130968901, 2130969136,
         2130969137, 2130969138, 2130969139, 2130969449, 2130969534, 2130969535, 2130969537, 2130969855};
   public static final int[] RES_c2 = {2130969305, 2130969306, 2130969307, 2130969451, 2130969453, 2130969454,
         2130969457};
   public static final int[] RES_d2 = {16843551, 16843552, 16843553, 16843554, 16843555, 16843556, 16843557,
         16843558, 16843559, 16843560, 16843770, 16843840, 2130968903, 2130969094, 2130969418, 2130969420, 2130969829,
         2130969831, 2130969833};
   public static final int[] RES_e2 = {16843551, 16843554, 16843555, 16843556, 16843557, 16843558, 16843559,
         16843560, 16843770, 16843840, 2130968903, 2130969094, 2130969418, 2130969420, 2130969831, 2130969833,
         2130969857, 2130969858, 2130969859, 2130969860, 2130969861};
   public static final int[] RES_f2 = {2130968903, 2130968954, 2130969094, 2130969186, 2130969420, 2130969466,
         2130969468, 2130969469, 2130969470, 2130969471, 2130969591, 2130969831};
   /**
    * Same length as RES_e2 (21 entries) and equal to it at indices 0 to 15. At index 16 this array
    * has 2130969856 where RES_e2 has 2130969857. Each id the two share after that is one place
    * later here: 2130969857 is index 17 here and 16 in RES_e2, and 2130969860 is 20 here and 19
    * there.
    */
   public static final int[] RES_g2 = {16843551, 16843554, 16843555, 16843556, 16843557, 16843558, 16843559,
         16843560, 16843770, 16843840, 2130968903, 2130969094, 2130969418, 2130969420, 2130969831, 2130969833,
         2130969856, 2130969857, 2130969858, 2130969859, 2130969860};
   public static final int[] RES_h2 = {2130969094, 2130969420, 2130969421, 2130969422, 2130969439, 2130969441,
         2130969442, 2130969835, 2130969836, 2130969837, 2130969850, 2130969851, 2130969852};
   public static final int[] RES_i2 = {16842948, 16842996, 16842997, 16842999, 16843000, 16843001, 16843002,
         16843701, 16843702, 2130968669, 2130968670, 2130968671, 2130968742, 2130968862, 2130968863, 2130969099,
         2130969206, 2130969207, 2130969208, 2130969209, 2130969210, 2130969211, 2130969212, 2130969213, 2130969214,
         2130969215, 2130969216, 2130969217, 2130969218, 2130969219, 2130969220, 2130969221, 2130969222, 2130969223,
         2130969224, 2130969225, 2130969226, 2130969227, 2130969228, 2130969229, 2130969230, 2130969231, 2130969232,
         2130969233, 2130969234, 2130969235, 2130969236, 2130969237, 2130969238, 2130969239, 2130969241, 2130969242,
         2130969243, 2130969244, 2130969245, 2130969246, 2130969247, 2130969248, 2130969249, 2130969250, 2130969251,
         2130969253, 2130969254, 2130969258, 2130969259, 2130969260, 2130969261, 2130969262, 2130969263, 2130969264,
         2130969267, 2130969278, 2130969354, 2130969359, 2130969367, 2130969371};
   public static final int[] RES_j2 = {16842927, 16842948, 16843046, 16843047, 16843048, 2130968940, 2130968948,
         2130969360, 2130969576};
   public static final int[] RES_k2 = {16842931, 16842996, 16842997, 16843137};
   public static final int[] RES_l2 = {2130969140, 2130969144};
   public static final int[] RES_m2 = {16843436, 16843437};
   public static final int[] RES_n2 = {2130968653, 2130968654, 2130968655, 2130968656};
   public static final int[] RES_s2 = {2130969308, 2130969309, 2130969310, 2130969311, 2130969312, 2130969313};
   public static final int[] RES_t2 = {16843296, 16843916, 2130969583, 2130969584, 2130969585, 2130969586};
   public static final int[] RES_A2 = {16842964, 16843191, 16843192, 16843193, 16843194, 16843237, 2130968660,
         2130968661, 2130968889, 2130968976, 2130969121, 2130969123, 2130969124, 2130969125, 2130969128, 2130969129,
         2130969532, 2130969557, 2130969565, 2130969631, 2130969632, 2130969804};
   public static final int[] RES_V2 = {2130968748, 2130969554, 2130969590};
   public static final int[] RES_Z2 = {16843277, 2130968916, 2130968917, 2130968918, 2130968919, 2130969435,
         2130969516, 2130969873, 2130969874, 2130969875};
   public static final int[] RES_i3 = {16843191, 16843192, 16843193, 16843194, 2130969157, 2130969169, 2130969170,
         2130969177, 2130969178, 2130969182};
   public static final int[] RES_t3 = {16843237, 2130968726, 2130968750, 2130968752, 2130968753, 2130968754,
         2130968755, 2130969532, 2130969557, 2130969565, 2130969622, 2130969631, 2130969632};
   public static final int[] RES_u3 = {16843015, 2130968711, 2130968713, 2130968715, 2130968716, 2130968721,
         2130968741, 2130968757, 2130968996, 2130969002, 2130969843};
   public static final int[] RES_F3 = {2130969623, 2130969624};
   public static final int[] RES_G3 = {2130968941, 2130968946, 2130968947, 2130968949, 2130969194};
   public static final int[] RES_H3 = {2130968721, 2130969843};
   public static final int[] RES_K3 = {2130969557, 2130969565};
   public static final int[] RES_N3 = {2130969769, 2130969770, 2130969771, 2130969822, 2130969823, 2130969824};
   public static final int[] RES_O3 = {16843958, 16844159, 2130969282};
   /**
    * Differs from RES_O3 only at index 0. Indices 1 and 2 hold 16844159 and 2130969282 in both.
    */
   public static final int[] RES_S3 = {16842804, 16844159, 2130969282};
   public static final int[] RES_W3 = {2130968792, 2130969187};
   public static final int[] RES_X3 = {2130969301, 2130969303, 2130969428, 2130969640, 2130969788};
   public static final int[] RES_d4 = {16842766, 16842960, 16843156, 16843230, 16843231, 16843232};
   public static final int[] RES_e4 = {16842754, 16842766, 16842960, 16843014, 16843156, 16843230, 16843231,
         16843233, 16843234, 16843235, 16843236, 16843237, 16843375, 2130968592, 2130968612, 2130968614, 2130968630,
         2130968866, 2130969128, 2130969129, 2130969438, 2130969571, 2130969812};
   public static final int[] RES_f4 = {16842926, 16843052, 16843053, 16843054, 16843055, 16843056, 16843057,
         2130969504, 2130969633};
   public static final int[] RES_g4 = {2130969372, 2130969373, 2130969374, 2130969375, 2130969376, 2130969377};
   public static final int[] RES_h4 = {2130968633, 2130968634, 2130968954, 2130969417, 2130969419, 2130969466,
         2130969509, 2130969510, 2130969511, 2130969831};
   public static final int[] RES_i4 = {2130969440, 2130969443};
   public static final int[] RES_j4 = {2130968637, 2130968902, 2130969197, 2130969378, 2130969418, 2130969578};
   public static final int[] RES_k4 = {2130968920, 2130969198};
   public static final int[] RES_l4 = {2130969697, 2130969698, 2130969699};
   public static final int[] RES_m4 = {16843093, 16843097, 16843173, 2130969304, 2130969557};
   public static final int[] RES_s4 = {2130968660, 2130968976, 2130969155, 2130969156, 2130969161, 2130969162,
         2130969166, 2130969167, 2130969168, 2130969180, 2130969181, 2130969182, 2130969192, 2130969361};
   public static final int[] RES_H4 = {2130969102, 2130969164, 2130969363, 2130969451, 2130969457};
   public static final int[] RES_I4 = {16842931, 16842964, 16842973, 16843039, 2130968689, 2130968946, 2130968947,
         2130968965, 2130968976, 2130969102, 2130969156, 2130969158, 2130969160, 2130969161, 2130969162, 2130969163,
         2130969168, 2130969169, 2130969170, 2130969171, 2130969172, 2130969173, 2130969174, 2130969175, 2130969179,
         2130969182, 2130969183, 2130969361, 2130969557, 2130969565, 2130969634, 2130969635, 2130969636, 2130969637,
         2130969813};
   public static final int[] RES_J4 = {2130968789, 2130969695};
   public static final int[] RES_K4 = {2130968643, 2130968951, 2130968952, 2130968953, 2130969281, 2130969350,
         2130969358, 2130969423, 2130969433, 2130969445, 2130969533, 2130969605, 2130969606, 2130969607, 2130969608,
         2130969609, 2130969814, 2130969815, 2130969816};
   public static final int[] RES_L4 = {16843126, 16843465, 2130969448};
   public static final int[] RES_M4 = {2130969619};
   public static final int[] RES_N4 = {16842972, 16843551, 2130969240, 2130969418, 2130969853};
   public static final int[] RES_O4 = {2130969336};
   public static final int[] RES_Q4 = {2130969369, 2130969845};
   public static final int[] RES_R4 = {2130969450, 2130969456};
   public static final int[] RES_S4 = {16842948, 16842987, 16842993, 2130969035, 2130969036, 2130969037,
         2130969038, 2130969039, 2130969199, 2130969531, 2130969596, 2130969611};
   public static final int[] RES_T4 = {2130969149};
   public static final int[] RES_U4 = {2130968679};
   public static final int[] RES_W4 = {16842970, 16843039, 16843296, 16843364, 2130968794, 2130968857, 2130968922,
         2130969097, 2130969130, 2130969196, 2130969512, 2130969513, 2130969543, 2130969544, 2130969638, 2130969654,
         2130969854};
   public static final int[] RES_X4 = {2130968884, 2130968885, 2130968886, 2130968887, 2130968888, 2130968890,
         2130968891, 2130968892, 2130968893, 2130968894};
   public static final int[] RES_i5 = {2130968873, 2130968874, 2130968875, 2130968876, 2130968877, 2130968878,
         2130968879, 2130969557, 2130969565, 2130969631, 2130969632};
   public static final int[] RES_j5 = {16842766, 16842788, 16843078, 16843486, 16843487, 2130969100, 2130969101,
         2130969190, 2130969191, 2130969767, 2130969768, 2130969772, 2130969773, 2130969774, 2130969778, 2130969779,
         2130969780, 2130969784, 2130969818, 2130969819, 2130969820, 2130969825};
   public static final int[] RES_k5 = {2130969593, 2130969594, 2130969595};
   public static final int[] RES_l5 = {16843039, 2130968613, 2130968635, 2130968657, 2130968660, 2130968661,
         2130968976, 2130969351, 2130969557, 2130969565};
   public static final int[] RES_w5 = {16842930, 16843126, 16843131, 16843362, 2130969488};
   public static final int[] RES_x5 = {16842960, 2130968864};
   public static final int[] RES_y5 = {16843036, 16843156, 16843157, 16843158, 16843532, 16843533};
   public static final int[] RES_z5 = {16843161};
   public static final int[] RES_A5 = {2130968923};
   public static final int[] RES_B5 = {16843044, 16843045, 16843074, 2130969580, 2130969604, 2130969659,
         2130969660, 2130969664, 2130969775, 2130969776, 2130969777, 2130969817, 2130969827, 2130969828};
   public static final int[] RES_C5 = {2130969843};
   public static final int[] RES_D5 = {16842754, 16842994, 16843087};
   public static final int[] RES_E5 = {2130969667, 2130969668, 2130969669, 2130969670, 2130969671, 2130969672,
         2130969673, 2130969674, 2130969675, 2130969676, 2130969677, 2130969678, 2130969679, 2130969680, 2130969681,
         2130969682, 2130969683, 2130969684, 2130969685, 2130969686, 2130969687, 2130969688, 2130969690, 2130969692,
         2130969693, 2130969694};
   public static final int[] RES_F5 = {16842901, 16842902, 16842903, 16842904, 16842906, 16842907, 16843105,
         16843106, 16843107, 16843108, 16843692, 16844165, 2130969080, 2130969089, 2130969700, 2130969755};
   public static final int[] RES_T5 = {2130969750};
   /**
    * Sixty-seven ids at indices 0 to 66. 0x42 (66), the largest RES_ position constant, is the
    * last valid index here, and any table shorter than 67 entries throws for it.
    */
   public static final int[] RES_V5 = {16842766, 16842906, 16843039, 16843071, 16843088, 16843095, 16843098,
         2130968694, 2130968695, 2130968696, 2130968697, 2130968698, 2130968699, 2130968700, 2130968701, 2130968702,
         2130968703, 2130968704, 2130968895, 2130968896, 2130968897, 2130968898, 2130968899, 2130968900, 2130968984,
         2130968985, 2130968986, 2130968987, 2130968988, 2130968989, 2130968997, 2130968998, 2130968999, 2130969000,
         2130969001, 2130969003, 2130969004, 2130969008, 2130969104, 2130969105, 2130969106, 2130969107, 2130969112,
         2130969113, 2130969114, 2130969115, 2130969461, 2130969462, 2130969463, 2130969464, 2130969465, 2130969476,
         2130969477, 2130969478, 2130969501, 2130969502, 2130969503, 2130969557, 2130969565, 2130969614, 2130969615,
         2130969616, 2130969617, 2130969618, 2130969651, 2130969652, 2130969653};
   public static final int[] RES_j7 = {16842804, 2130968990, 2130968991};
   public static final int[] RES_n7 = {16842927, 16843072, 2130968712, 2130968802, 2130968803, 2130968867,
         2130968868, 2130968869, 2130968870, 2130968871, 2130968872, 2130969300, 2130969302, 2130969352, 2130969361,
         2130969426, 2130969427, 2130969488, 2130969639, 2130969648, 2130969649, 2130969787, 2130969792, 2130969793,
         2130969794, 2130969795, 2130969796, 2130969797, 2130969800, 2130969801};
   public static final int[] RES_o7 = {16842804, 16842904, 16842965, 16842998, 16843071, 16843072, 16843087,
         2130968660};
   public static final int[] RES_p7 = {16843552, 16843553, 16843554, 16843555, 16843556, 16843557, 16843558,
         16843559, 16843560, 16843770, 16843840, 2130969829};
   public static final int[] RES_q7 = {16842960, 2130968650, 2130968860, 2130968861, 2130968970, 2130969198,
         2130969415, 2130969466, 2130969612, 2130969830, 2130969832};
   public static final int[] RES_r7 = {2130968864, 2130969525, 2130969526, 2130969527, 2130969528};
   public static final int[] RES_s7 = {16842752, 16842970, 2130969452, 2130969455, 2130969765};
   public static final int[] RES_t7 = {16842964, 2130968660, 2130968661};
   public static final int[] RES_u7 = {16842948};
   /**
    * Three ids. 16842960, which leads it, also leads RES_x5, RES_q7 and RES_i, and is index 1 in
    * RES_X1, RES_A1 and RES_d4.
    */
   public static final int[] RES_v7 = {16842960, 16842994, 16842995};

   /** The dialog background insets that app.dialog.DialogInsetsUtils reads from a style. */
   public static final int[] dialogInsets = com.google.android.material.R.styleable.MaterialAlertDialog;
   /**
    * Each of these four values is a position, not an attribute id. The id of the start inset
    * attribute is dialogInsets[dialogInsetStart], and the top, end and bottom fields are used in
    * the same way.
    */
   public static final int dialogInsetStart = com.google.android.material.R.styleable.MaterialAlertDialog_backgroundInsetStart;
   public static final int dialogInsetTop = com.google.android.material.R.styleable.MaterialAlertDialog_backgroundInsetTop;
   public static final int dialogInsetEnd = com.google.android.material.R.styleable.MaterialAlertDialog_backgroundInsetEnd;
   public static final int dialogInsetBottom = com.google.android.material.R.styleable.MaterialAlertDialog_backgroundInsetBottom;
}
