/*
 * Supplies fixed int identifiers that emoji code hands to Android resource and view lookups,
 * grouped by kind into nested holder classes: layouts, drawables, one array, one styleable
 * attribute set and view IDs. Nothing here runs: every member is a static final field set from a
 * literal, so there is no mutable state to share and no call order to keep. Because a static final
 * int set from a literal is a compile-time constant, javac copies each value into every class that
 * reads it, so a changed value reaches a caller only once that caller is recompiled. Within each
 * nested class the values climb in the same order as the field names sorted as text, which lets a
 * reader check any value against its neighbours.
 */
package com.belrorix.emoji;

/**
 * Android resource identifiers used by the emoji module.
 */
public final class EmojiResources {
    /**
     * Holds layout IDs, all sharing the 0x7f0b upper half. Every field in every holder class is a
     * bare int, so the compiler cannot stop a layout ID from being passed where a drawable or view
     * ID is expected; only the prefix of the literal shows which kind a value belongs to. The
     * field name is never consulted at run time: only the number travels, so the value alone
     * decides what a lookup returns.
     */
    public static final class EmojiLayout {
        /**
         * The three layout values step by exactly one in text order of their names: emojicon_grid
         * is 0x7f0b00b5, emojicon_item 0x7f0b00b6 and emojicons 0x7f0b00b7. The name emojicons
         * sorts after emojicon_item because the character s comes after the underscore, which is
         * why it holds the highest of the three values.
         */
        public static final int emojicon_grid = 0x7f0b00b5;
        public static final int emojicon_item = 0x7f0b00b6;
        public static final int emojicons = 0x7f0b00b7;
    }

    /**
     * Holds drawable IDs, every one sharing the 0x7f08 upper half. The fields fall into runs by
     * name prefix (emoji_, ic_emoji_, icon_point_, keyboard_, orca_, sym_); inside a run the
     * values rise by one per field, while between runs they jump. Because the fields are
     * compile-time constants, they may appear as case labels in a switch, and any such switch
     * picks up a new value only when recompiled.
     */
    public static final class EmojiDrawables {
        /**
         * The emoji_ run starts here at 0x7f0800df, and each following emoji_ field is exactly one
         * above the one before, ending with emoji_fffff at 0x7f080440. Any field in the run can
         * therefore be checked as 0x7f0800df plus its zero-based position in the run; for example
         * emoji_0030 sits at position 1 and holds 0x7f0800df + 1 = 0x7f0800e0.
         */
        public static final int emoji_0023 = 0x7f0800df;
        public static final int emoji_0030 = 0x7f0800e0;
        public static final int emoji_0031 = 0x7f0800e1;
        public static final int emoji_0032 = 0x7f0800e2;
        public static final int emoji_0033 = 0x7f0800e3;
        public static final int emoji_0034 = 0x7f0800e4;
        public static final int emoji_0035 = 0x7f0800e5;
        public static final int emoji_0036 = 0x7f0800e6;
        public static final int emoji_0037 = 0x7f0800e7;
        public static final int emoji_0038 = 0x7f0800e8;
        public static final int emoji_0039 = 0x7f0800e9;
        /**
         * Suffixes are ordered as text, not as numbers: emoji_00a9 (0x7f0800ea) follows emoji_0039
         * (0x7f0800e9) because the character a sorts after 9, and the values follow that text
         * order. Inside one suffix length, lowercase hex digits happen to sort in the same order
         * as their numeric values, so the two orders agree here.
         */
        public static final int emoji_00a9 = 0x7f0800ea;
        public static final int emoji_00ae = 0x7f0800eb;
        /**
         * The suffix grows from four characters to five at this point, yet the value still rises
         * by one, from 0x7f0800eb for emoji_00ae to 0x7f0800ec here. Suffix length has no effect
         * on the numbering; emoji_1f004 lands after emoji_00ae only because the text 1 sorts after
         * 0.
         */
        public static final int emoji_1f004 = 0x7f0800ec;
        public static final int emoji_1f0cf = 0x7f0800ed;
        public static final int emoji_1f170 = 0x7f0800ee;
        public static final int emoji_1f171 = 0x7f0800ef;
        public static final int emoji_1f17e = 0x7f0800f0;
        public static final int emoji_1f17f = 0x7f0800f1;
        public static final int emoji_1f18e = 0x7f0800f2;
        public static final int emoji_1f191 = 0x7f0800f3;
        public static final int emoji_1f192 = 0x7f0800f4;
        public static final int emoji_1f193 = 0x7f0800f5;
        public static final int emoji_1f194 = 0x7f0800f6;
        public static final int emoji_1f195 = 0x7f0800f7;
        public static final int emoji_1f196 = 0x7f0800f8;
        public static final int emoji_1f197 = 0x7f0800f9;
        public static final int emoji_1f198 = 0x7f0800fa;
        public static final int emoji_1f199 = 0x7f0800fb;
        public static final int emoji_1f19a = 0x7f0800fc;
        /**
         * Two-part names join two groups of hex digits with an underscore, but each still takes a
         * single value like any other field: emoji_1f1e8_1f1f3 is 0x7f0800fd, one above
         * emoji_1f19a at 0x7f0800fc. The underscore plays no part in the numbering beyond its
         * place in the text ordering of the names.
         */
        public static final int emoji_1f1e8_1f1f3 = 0x7f0800fd;
        public static final int emoji_1f1e9_1f1ea = 0x7f0800fe;
        public static final int emoji_1f1ea_1f1f8 = 0x7f0800ff;
        public static final int emoji_1f1eb_1f1f7 = 0x7f080100;
        public static final int emoji_1f1ec_1f1e7 = 0x7f080101;
        public static final int emoji_1f1ee_1f1f9 = 0x7f080102;
        public static final int emoji_1f1ef_1f1f5 = 0x7f080103;
        public static final int emoji_1f1f0_1f1f7 = 0x7f080104;
        public static final int emoji_1f1f7_1f1fa = 0x7f080105;
        /**
         * The two-part fields sit inside the single-part run, not after it: the text 1f1fa_1f1f8
         * sorts before 1f201 because 1f1 precedes 1f2. So emoji_1f1fa_1f1f8 holds 0x7f080106 and
         * emoji_1f201 on the next line holds 0x7f080107, with no gap between the two styles of
         * name.
         */
        public static final int emoji_1f1fa_1f1f8 = 0x7f080106;
        public static final int emoji_1f201 = 0x7f080107;
        public static final int emoji_1f202 = 0x7f080108;
        public static final int emoji_1f21a = 0x7f080109;
        public static final int emoji_1f22f = 0x7f08010a;
        public static final int emoji_1f232 = 0x7f08010b;
        public static final int emoji_1f233 = 0x7f08010c;
        public static final int emoji_1f234 = 0x7f08010d;
        public static final int emoji_1f235 = 0x7f08010e;
        public static final int emoji_1f236 = 0x7f08010f;
        public static final int emoji_1f237 = 0x7f080110;
        public static final int emoji_1f238 = 0x7f080111;
        public static final int emoji_1f239 = 0x7f080112;
        public static final int emoji_1f23a = 0x7f080113;
        public static final int emoji_1f250 = 0x7f080114;
        public static final int emoji_1f251 = 0x7f080115;
        /**
         * Here the suffix jumps from 1f251 to 1f300, a numeric step of 0xaf, while the value rises
         * only from 0x7f080115 to 0x7f080116. A value in this class cannot be computed from its
         * suffix; it depends only on how many fields sort before it.
         */
        public static final int emoji_1f300 = 0x7f080116;
        public static final int emoji_1f301 = 0x7f080117;
        public static final int emoji_1f302 = 0x7f080118;
        public static final int emoji_1f303 = 0x7f080119;
        public static final int emoji_1f304 = 0x7f08011a;
        public static final int emoji_1f305 = 0x7f08011b;
        public static final int emoji_1f306 = 0x7f08011c;
        public static final int emoji_1f307 = 0x7f08011d;
        public static final int emoji_1f308 = 0x7f08011e;
        public static final int emoji_1f309 = 0x7f08011f;
        public static final int emoji_1f30a = 0x7f080120;
        public static final int emoji_1f30b = 0x7f080121;
        public static final int emoji_1f30c = 0x7f080122;
        public static final int emoji_1f30d = 0x7f080123;
        public static final int emoji_1f30e = 0x7f080124;
        public static final int emoji_1f30f = 0x7f080125;
        public static final int emoji_1f310 = 0x7f080126;
        public static final int emoji_1f311 = 0x7f080127;
        public static final int emoji_1f312 = 0x7f080128;
        public static final int emoji_1f313 = 0x7f080129;
        public static final int emoji_1f314 = 0x7f08012a;
        public static final int emoji_1f315 = 0x7f08012b;
        public static final int emoji_1f316 = 0x7f08012c;
        public static final int emoji_1f317 = 0x7f08012d;
        public static final int emoji_1f318 = 0x7f08012e;
        public static final int emoji_1f319 = 0x7f08012f;
        public static final int emoji_1f31a = 0x7f080130;
        public static final int emoji_1f31b = 0x7f080131;
        public static final int emoji_1f31c = 0x7f080132;
        public static final int emoji_1f31d = 0x7f080133;
        public static final int emoji_1f31e = 0x7f080134;
        public static final int emoji_1f31f = 0x7f080135;
        public static final int emoji_1f330 = 0x7f080136;
        public static final int emoji_1f331 = 0x7f080137;
        public static final int emoji_1f332 = 0x7f080138;
        public static final int emoji_1f333 = 0x7f080139;
        public static final int emoji_1f334 = 0x7f08013a;
        public static final int emoji_1f335 = 0x7f08013b;
        /**
         * The suffixes skip 1f336, yet the value steps from 0x7f08013b for emoji_1f335 to
         * 0x7f08013c here. A suffix that has no field leaves no hole in the values, so inserting a
         * field with a new suffix would shift the place of every later field in the run.
         */
        public static final int emoji_1f337 = 0x7f08013c;
        public static final int emoji_1f338 = 0x7f08013d;
        public static final int emoji_1f339 = 0x7f08013e;
        public static final int emoji_1f33a = 0x7f08013f;
        public static final int emoji_1f33b = 0x7f080140;
        public static final int emoji_1f33c = 0x7f080141;
        public static final int emoji_1f33d = 0x7f080142;
        public static final int emoji_1f33e = 0x7f080143;
        public static final int emoji_1f33f = 0x7f080144;
        public static final int emoji_1f340 = 0x7f080145;
        public static final int emoji_1f341 = 0x7f080146;
        public static final int emoji_1f342 = 0x7f080147;
        public static final int emoji_1f343 = 0x7f080148;
        public static final int emoji_1f344 = 0x7f080149;
        public static final int emoji_1f345 = 0x7f08014a;
        public static final int emoji_1f346 = 0x7f08014b;
        public static final int emoji_1f347 = 0x7f08014c;
        public static final int emoji_1f348 = 0x7f08014d;
        public static final int emoji_1f349 = 0x7f08014e;
        public static final int emoji_1f34a = 0x7f08014f;
        public static final int emoji_1f34b = 0x7f080150;
        public static final int emoji_1f34c = 0x7f080151;
        public static final int emoji_1f34d = 0x7f080152;
        public static final int emoji_1f34e = 0x7f080153;
        public static final int emoji_1f34f = 0x7f080154;
        public static final int emoji_1f350 = 0x7f080155;
        public static final int emoji_1f351 = 0x7f080156;
        public static final int emoji_1f352 = 0x7f080157;
        public static final int emoji_1f353 = 0x7f080158;
        public static final int emoji_1f354 = 0x7f080159;
        public static final int emoji_1f355 = 0x7f08015a;
        public static final int emoji_1f356 = 0x7f08015b;
        public static final int emoji_1f357 = 0x7f08015c;
        public static final int emoji_1f358 = 0x7f08015d;
        public static final int emoji_1f359 = 0x7f08015e;
        public static final int emoji_1f35a = 0x7f08015f;
        public static final int emoji_1f35b = 0x7f080160;
        public static final int emoji_1f35c = 0x7f080161;
        public static final int emoji_1f35d = 0x7f080162;
        public static final int emoji_1f35e = 0x7f080163;
        public static final int emoji_1f35f = 0x7f080164;
        public static final int emoji_1f360 = 0x7f080165;
        public static final int emoji_1f361 = 0x7f080166;
        public static final int emoji_1f362 = 0x7f080167;
        public static final int emoji_1f363 = 0x7f080168;
        public static final int emoji_1f364 = 0x7f080169;
        public static final int emoji_1f365 = 0x7f08016a;
        public static final int emoji_1f366 = 0x7f08016b;
        public static final int emoji_1f367 = 0x7f08016c;
        public static final int emoji_1f368 = 0x7f08016d;
        public static final int emoji_1f369 = 0x7f08016e;
        public static final int emoji_1f36a = 0x7f08016f;
        public static final int emoji_1f36b = 0x7f080170;
        public static final int emoji_1f36c = 0x7f080171;
        public static final int emoji_1f36d = 0x7f080172;
        public static final int emoji_1f36e = 0x7f080173;
        public static final int emoji_1f36f = 0x7f080174;
        public static final int emoji_1f370 = 0x7f080175;
        public static final int emoji_1f371 = 0x7f080176;
        public static final int emoji_1f372 = 0x7f080177;
        public static final int emoji_1f373 = 0x7f080178;
        public static final int emoji_1f374 = 0x7f080179;
        public static final int emoji_1f375 = 0x7f08017a;
        public static final int emoji_1f376 = 0x7f08017b;
        public static final int emoji_1f377 = 0x7f08017c;
        public static final int emoji_1f378 = 0x7f08017d;
        public static final int emoji_1f379 = 0x7f08017e;
        public static final int emoji_1f37a = 0x7f08017f;
        public static final int emoji_1f37b = 0x7f080180;
        public static final int emoji_1f37c = 0x7f080181;
        /**
         * Suffix 1f37c is followed by 1f380, a numeric step of 4, while the values go from
         * 0x7f080181 to 0x7f080182. Code that needs one of these IDs must name the field rather
         * than add an offset to a neighbouring suffix.
         */
        public static final int emoji_1f380 = 0x7f080182;
        public static final int emoji_1f381 = 0x7f080183;
        public static final int emoji_1f382 = 0x7f080184;
        public static final int emoji_1f383 = 0x7f080185;
        public static final int emoji_1f384 = 0x7f080186;
        public static final int emoji_1f385 = 0x7f080187;
        public static final int emoji_1f386 = 0x7f080188;
        public static final int emoji_1f387 = 0x7f080189;
        public static final int emoji_1f388 = 0x7f08018a;
        public static final int emoji_1f389 = 0x7f08018b;
        public static final int emoji_1f38a = 0x7f08018c;
        public static final int emoji_1f38b = 0x7f08018d;
        public static final int emoji_1f38c = 0x7f08018e;
        public static final int emoji_1f38d = 0x7f08018f;
        public static final int emoji_1f38e = 0x7f080190;
        public static final int emoji_1f38f = 0x7f080191;
        public static final int emoji_1f390 = 0x7f080192;
        public static final int emoji_1f391 = 0x7f080193;
        public static final int emoji_1f392 = 0x7f080194;
        public static final int emoji_1f393 = 0x7f080195;
        /**
         * After emoji_1f393 (0x7f080195) the next suffix is 1f3a0, thirteen further on as a
         * number, and its value is 0x7f080196. The one-per-field rule holds across the skipped
         * suffixes as everywhere else in the run.
         */
        public static final int emoji_1f3a0 = 0x7f080196;
        public static final int emoji_1f3a1 = 0x7f080197;
        public static final int emoji_1f3a2 = 0x7f080198;
        public static final int emoji_1f3a3 = 0x7f080199;
        public static final int emoji_1f3a4 = 0x7f08019a;
        public static final int emoji_1f3a5 = 0x7f08019b;
        public static final int emoji_1f3a6 = 0x7f08019c;
        public static final int emoji_1f3a7 = 0x7f08019d;
        public static final int emoji_1f3a8 = 0x7f08019e;
        public static final int emoji_1f3a9 = 0x7f08019f;
        public static final int emoji_1f3aa = 0x7f0801a0;
        public static final int emoji_1f3ab = 0x7f0801a1;
        public static final int emoji_1f3ac = 0x7f0801a2;
        public static final int emoji_1f3ad = 0x7f0801a3;
        public static final int emoji_1f3ae = 0x7f0801a4;
        public static final int emoji_1f3af = 0x7f0801a5;
        public static final int emoji_1f3b0 = 0x7f0801a6;
        public static final int emoji_1f3b1 = 0x7f0801a7;
        public static final int emoji_1f3b2 = 0x7f0801a8;
        public static final int emoji_1f3b3 = 0x7f0801a9;
        public static final int emoji_1f3b4 = 0x7f0801aa;
        public static final int emoji_1f3b5 = 0x7f0801ab;
        public static final int emoji_1f3b6 = 0x7f0801ac;
        public static final int emoji_1f3b7 = 0x7f0801ad;
        public static final int emoji_1f3b8 = 0x7f0801ae;
        public static final int emoji_1f3b9 = 0x7f0801af;
        public static final int emoji_1f3ba = 0x7f0801b0;
        public static final int emoji_1f3bb = 0x7f0801b1;
        public static final int emoji_1f3bc = 0x7f0801b2;
        public static final int emoji_1f3bd = 0x7f0801b3;
        public static final int emoji_1f3be = 0x7f0801b4;
        public static final int emoji_1f3bf = 0x7f0801b5;
        public static final int emoji_1f3c0 = 0x7f0801b6;
        public static final int emoji_1f3c1 = 0x7f0801b7;
        public static final int emoji_1f3c2 = 0x7f0801b8;
        public static final int emoji_1f3c3 = 0x7f0801b9;
        public static final int emoji_1f3c4 = 0x7f0801ba;
        /**
         * The suffixes skip 1f3c5 here: emoji_1f3c4 holds 0x7f0801ba and emoji_1f3c6 holds
         * 0x7f0801bb. A lookup by a computed ID such as 0x7f0801ba + 2 would land on emoji_1f3c7,
         * not on whatever the suffix arithmetic suggests.
         */
        public static final int emoji_1f3c6 = 0x7f0801bb;
        public static final int emoji_1f3c7 = 0x7f0801bc;
        public static final int emoji_1f3c8 = 0x7f0801bd;
        public static final int emoji_1f3c9 = 0x7f0801be;
        public static final int emoji_1f3ca = 0x7f0801bf;
        /**
         * The suffix moves from 1f3ca to 1f3e0 while the value goes from 0x7f0801bf to 0x7f0801c0.
         * The position formula still holds: 0x7f0801c0 - 0x7f0800df = 0xe1, so emoji_1f3e0 is the
         * field at zero-based position 225 of the emoji_ run.
         */
        public static final int emoji_1f3e0 = 0x7f0801c0;
        public static final int emoji_1f3e1 = 0x7f0801c1;
        public static final int emoji_1f3e2 = 0x7f0801c2;
        public static final int emoji_1f3e3 = 0x7f0801c3;
        public static final int emoji_1f3e4 = 0x7f0801c4;
        public static final int emoji_1f3e5 = 0x7f0801c5;
        public static final int emoji_1f3e6 = 0x7f0801c6;
        public static final int emoji_1f3e7 = 0x7f0801c7;
        public static final int emoji_1f3e8 = 0x7f0801c8;
        public static final int emoji_1f3e9 = 0x7f0801c9;
        public static final int emoji_1f3ea = 0x7f0801ca;
        public static final int emoji_1f3eb = 0x7f0801cb;
        public static final int emoji_1f3ec = 0x7f0801cc;
        public static final int emoji_1f3ed = 0x7f0801cd;
        public static final int emoji_1f3ee = 0x7f0801ce;
        public static final int emoji_1f3ef = 0x7f0801cf;
        public static final int emoji_1f3f0 = 0x7f0801d0;
        /**
         * The suffix crosses from 1f3f0 to 1f400, a hundreds change in the third hex digit, and
         * the value still moves by one, from 0x7f0801d0 to 0x7f0801d1.
         */
        public static final int emoji_1f400 = 0x7f0801d1;
        public static final int emoji_1f401 = 0x7f0801d2;
        public static final int emoji_1f402 = 0x7f0801d3;
        public static final int emoji_1f403 = 0x7f0801d4;
        public static final int emoji_1f404 = 0x7f0801d5;
        public static final int emoji_1f405 = 0x7f0801d6;
        public static final int emoji_1f406 = 0x7f0801d7;
        public static final int emoji_1f407 = 0x7f0801d8;
        public static final int emoji_1f408 = 0x7f0801d9;
        public static final int emoji_1f409 = 0x7f0801da;
        public static final int emoji_1f40a = 0x7f0801db;
        public static final int emoji_1f40b = 0x7f0801dc;
        public static final int emoji_1f40c = 0x7f0801dd;
        public static final int emoji_1f40d = 0x7f0801de;
        public static final int emoji_1f40e = 0x7f0801df;
        public static final int emoji_1f40f = 0x7f0801e0;
        public static final int emoji_1f410 = 0x7f0801e1;
        public static final int emoji_1f411 = 0x7f0801e2;
        public static final int emoji_1f412 = 0x7f0801e3;
        public static final int emoji_1f413 = 0x7f0801e4;
        public static final int emoji_1f414 = 0x7f0801e5;
        public static final int emoji_1f415 = 0x7f0801e6;
        public static final int emoji_1f416 = 0x7f0801e7;
        public static final int emoji_1f417 = 0x7f0801e8;
        public static final int emoji_1f418 = 0x7f0801e9;
        public static final int emoji_1f419 = 0x7f0801ea;
        public static final int emoji_1f41a = 0x7f0801eb;
        public static final int emoji_1f41b = 0x7f0801ec;
        public static final int emoji_1f41c = 0x7f0801ed;
        public static final int emoji_1f41d = 0x7f0801ee;
        public static final int emoji_1f41e = 0x7f0801ef;
        public static final int emoji_1f41f = 0x7f0801f0;
        public static final int emoji_1f420 = 0x7f0801f1;
        public static final int emoji_1f421 = 0x7f0801f2;
        public static final int emoji_1f422 = 0x7f0801f3;
        public static final int emoji_1f423 = 0x7f0801f4;
        public static final int emoji_1f424 = 0x7f0801f5;
        public static final int emoji_1f425 = 0x7f0801f6;
        public static final int emoji_1f426 = 0x7f0801f7;
        public static final int emoji_1f427 = 0x7f0801f8;
        public static final int emoji_1f428 = 0x7f0801f9;
        public static final int emoji_1f429 = 0x7f0801fa;
        public static final int emoji_1f42a = 0x7f0801fb;
        public static final int emoji_1f42b = 0x7f0801fc;
        public static final int emoji_1f42c = 0x7f0801fd;
        public static final int emoji_1f42d = 0x7f0801fe;
        public static final int emoji_1f42e = 0x7f0801ff;
        public static final int emoji_1f42f = 0x7f080200;
        public static final int emoji_1f430 = 0x7f080201;
        public static final int emoji_1f431 = 0x7f080202;
        public static final int emoji_1f432 = 0x7f080203;
        public static final int emoji_1f433 = 0x7f080204;
        public static final int emoji_1f434 = 0x7f080205;
        public static final int emoji_1f435 = 0x7f080206;
        public static final int emoji_1f436 = 0x7f080207;
        public static final int emoji_1f437 = 0x7f080208;
        public static final int emoji_1f438 = 0x7f080209;
        public static final int emoji_1f439 = 0x7f08020a;
        public static final int emoji_1f43a = 0x7f08020b;
        public static final int emoji_1f43b = 0x7f08020c;
        public static final int emoji_1f43c = 0x7f08020d;
        public static final int emoji_1f43d = 0x7f08020e;
        public static final int emoji_1f43e = 0x7f08020f;
        /**
         * Two skips occur in a row here: emoji_1f43e holds 0x7f08020f, emoji_1f440 holds
         * 0x7f080210 and emoji_1f442 on the next line holds 0x7f080211. Each skipped suffix costs
         * nothing in the value sequence.
         */
        public static final int emoji_1f440 = 0x7f080210;
        public static final int emoji_1f442 = 0x7f080211;
        public static final int emoji_1f443 = 0x7f080212;
        public static final int emoji_1f444 = 0x7f080213;
        public static final int emoji_1f445 = 0x7f080214;
        public static final int emoji_1f446 = 0x7f080215;
        public static final int emoji_1f447 = 0x7f080216;
        public static final int emoji_1f448 = 0x7f080217;
        public static final int emoji_1f449 = 0x7f080218;
        public static final int emoji_1f44a = 0x7f080219;
        public static final int emoji_1f44b = 0x7f08021a;
        public static final int emoji_1f44c = 0x7f08021b;
        public static final int emoji_1f44d = 0x7f08021c;
        public static final int emoji_1f44e = 0x7f08021d;
        public static final int emoji_1f44f = 0x7f08021e;
        public static final int emoji_1f450 = 0x7f08021f;
        public static final int emoji_1f451 = 0x7f080220;
        public static final int emoji_1f452 = 0x7f080221;
        public static final int emoji_1f453 = 0x7f080222;
        public static final int emoji_1f454 = 0x7f080223;
        public static final int emoji_1f455 = 0x7f080224;
        public static final int emoji_1f456 = 0x7f080225;
        public static final int emoji_1f457 = 0x7f080226;
        public static final int emoji_1f458 = 0x7f080227;
        public static final int emoji_1f459 = 0x7f080228;
        public static final int emoji_1f45a = 0x7f080229;
        public static final int emoji_1f45b = 0x7f08022a;
        public static final int emoji_1f45c = 0x7f08022b;
        public static final int emoji_1f45d = 0x7f08022c;
        public static final int emoji_1f45e = 0x7f08022d;
        public static final int emoji_1f45f = 0x7f08022e;
        public static final int emoji_1f460 = 0x7f08022f;
        public static final int emoji_1f461 = 0x7f080230;
        public static final int emoji_1f462 = 0x7f080231;
        public static final int emoji_1f463 = 0x7f080232;
        public static final int emoji_1f464 = 0x7f080233;
        public static final int emoji_1f465 = 0x7f080234;
        public static final int emoji_1f466 = 0x7f080235;
        public static final int emoji_1f467 = 0x7f080236;
        public static final int emoji_1f468 = 0x7f080237;
        public static final int emoji_1f469 = 0x7f080238;
        public static final int emoji_1f46a = 0x7f080239;
        public static final int emoji_1f46b = 0x7f08023a;
        public static final int emoji_1f46c = 0x7f08023b;
        public static final int emoji_1f46d = 0x7f08023c;
        public static final int emoji_1f46e = 0x7f08023d;
        public static final int emoji_1f46f = 0x7f08023e;
        public static final int emoji_1f470 = 0x7f08023f;
        public static final int emoji_1f471 = 0x7f080240;
        public static final int emoji_1f472 = 0x7f080241;
        public static final int emoji_1f473 = 0x7f080242;
        public static final int emoji_1f474 = 0x7f080243;
        public static final int emoji_1f475 = 0x7f080244;
        public static final int emoji_1f476 = 0x7f080245;
        public static final int emoji_1f477 = 0x7f080246;
        public static final int emoji_1f478 = 0x7f080247;
        public static final int emoji_1f479 = 0x7f080248;
        public static final int emoji_1f47a = 0x7f080249;
        public static final int emoji_1f47b = 0x7f08024a;
        public static final int emoji_1f47c = 0x7f08024b;
        public static final int emoji_1f47d = 0x7f08024c;
        public static final int emoji_1f47e = 0x7f08024d;
        public static final int emoji_1f47f = 0x7f08024e;
        public static final int emoji_1f480 = 0x7f08024f;
        public static final int emoji_1f481 = 0x7f080250;
        public static final int emoji_1f482 = 0x7f080251;
        public static final int emoji_1f483 = 0x7f080252;
        public static final int emoji_1f484 = 0x7f080253;
        public static final int emoji_1f485 = 0x7f080254;
        public static final int emoji_1f486 = 0x7f080255;
        public static final int emoji_1f487 = 0x7f080256;
        public static final int emoji_1f488 = 0x7f080257;
        public static final int emoji_1f489 = 0x7f080258;
        public static final int emoji_1f48a = 0x7f080259;
        public static final int emoji_1f48b = 0x7f08025a;
        public static final int emoji_1f48c = 0x7f08025b;
        public static final int emoji_1f48d = 0x7f08025c;
        public static final int emoji_1f48e = 0x7f08025d;
        public static final int emoji_1f48f = 0x7f08025e;
        public static final int emoji_1f490 = 0x7f08025f;
        public static final int emoji_1f491 = 0x7f080260;
        public static final int emoji_1f492 = 0x7f080261;
        public static final int emoji_1f493 = 0x7f080262;
        public static final int emoji_1f494 = 0x7f080263;
        public static final int emoji_1f495 = 0x7f080264;
        public static final int emoji_1f496 = 0x7f080265;
        public static final int emoji_1f497 = 0x7f080266;
        public static final int emoji_1f498 = 0x7f080267;
        public static final int emoji_1f499 = 0x7f080268;
        public static final int emoji_1f49a = 0x7f080269;
        public static final int emoji_1f49b = 0x7f08026a;
        public static final int emoji_1f49c = 0x7f08026b;
        public static final int emoji_1f49d = 0x7f08026c;
        public static final int emoji_1f49e = 0x7f08026d;
        public static final int emoji_1f49f = 0x7f08026e;
        public static final int emoji_1f4a0 = 0x7f08026f;
        public static final int emoji_1f4a1 = 0x7f080270;
        public static final int emoji_1f4a2 = 0x7f080271;
        public static final int emoji_1f4a3 = 0x7f080272;
        public static final int emoji_1f4a4 = 0x7f080273;
        public static final int emoji_1f4a5 = 0x7f080274;
        public static final int emoji_1f4a6 = 0x7f080275;
        public static final int emoji_1f4a7 = 0x7f080276;
        public static final int emoji_1f4a8 = 0x7f080277;
        public static final int emoji_1f4a9 = 0x7f080278;
        public static final int emoji_1f4aa = 0x7f080279;
        public static final int emoji_1f4ab = 0x7f08027a;
        public static final int emoji_1f4ac = 0x7f08027b;
        public static final int emoji_1f4ad = 0x7f08027c;
        public static final int emoji_1f4ae = 0x7f08027d;
        public static final int emoji_1f4af = 0x7f08027e;
        public static final int emoji_1f4b0 = 0x7f08027f;
        public static final int emoji_1f4b1 = 0x7f080280;
        public static final int emoji_1f4b2 = 0x7f080281;
        public static final int emoji_1f4b3 = 0x7f080282;
        public static final int emoji_1f4b4 = 0x7f080283;
        public static final int emoji_1f4b5 = 0x7f080284;
        public static final int emoji_1f4b6 = 0x7f080285;
        public static final int emoji_1f4b7 = 0x7f080286;
        public static final int emoji_1f4b8 = 0x7f080287;
        public static final int emoji_1f4b9 = 0x7f080288;
        public static final int emoji_1f4ba = 0x7f080289;
        public static final int emoji_1f4bb = 0x7f08028a;
        public static final int emoji_1f4bc = 0x7f08028b;
        public static final int emoji_1f4bd = 0x7f08028c;
        public static final int emoji_1f4be = 0x7f08028d;
        public static final int emoji_1f4bf = 0x7f08028e;
        public static final int emoji_1f4c0 = 0x7f08028f;
        public static final int emoji_1f4c1 = 0x7f080290;
        public static final int emoji_1f4c2 = 0x7f080291;
        public static final int emoji_1f4c3 = 0x7f080292;
        public static final int emoji_1f4c4 = 0x7f080293;
        public static final int emoji_1f4c5 = 0x7f080294;
        public static final int emoji_1f4c6 = 0x7f080295;
        public static final int emoji_1f4c7 = 0x7f080296;
        public static final int emoji_1f4c8 = 0x7f080297;
        public static final int emoji_1f4c9 = 0x7f080298;
        public static final int emoji_1f4ca = 0x7f080299;
        public static final int emoji_1f4cb = 0x7f08029a;
        public static final int emoji_1f4cc = 0x7f08029b;
        public static final int emoji_1f4cd = 0x7f08029c;
        public static final int emoji_1f4ce = 0x7f08029d;
        public static final int emoji_1f4cf = 0x7f08029e;
        public static final int emoji_1f4d0 = 0x7f08029f;
        public static final int emoji_1f4d1 = 0x7f0802a0;
        public static final int emoji_1f4d2 = 0x7f0802a1;
        public static final int emoji_1f4d3 = 0x7f0802a2;
        public static final int emoji_1f4d4 = 0x7f0802a3;
        public static final int emoji_1f4d5 = 0x7f0802a4;
        public static final int emoji_1f4d6 = 0x7f0802a5;
        public static final int emoji_1f4d7 = 0x7f0802a6;
        public static final int emoji_1f4d8 = 0x7f0802a7;
        public static final int emoji_1f4d9 = 0x7f0802a8;
        public static final int emoji_1f4da = 0x7f0802a9;
        public static final int emoji_1f4db = 0x7f0802aa;
        public static final int emoji_1f4dc = 0x7f0802ab;
        public static final int emoji_1f4dd = 0x7f0802ac;
        public static final int emoji_1f4de = 0x7f0802ad;
        public static final int emoji_1f4df = 0x7f0802ae;
        public static final int emoji_1f4e0 = 0x7f0802af;
        public static final int emoji_1f4e1 = 0x7f0802b0;
        public static final int emoji_1f4e2 = 0x7f0802b1;
        public static final int emoji_1f4e3 = 0x7f0802b2;
        public static final int emoji_1f4e4 = 0x7f0802b3;
        public static final int emoji_1f4e5 = 0x7f0802b4;
        public static final int emoji_1f4e6 = 0x7f0802b5;
        public static final int emoji_1f4e7 = 0x7f0802b6;
        public static final int emoji_1f4e8 = 0x7f0802b7;
        public static final int emoji_1f4e9 = 0x7f0802b8;
        public static final int emoji_1f4ea = 0x7f0802b9;
        public static final int emoji_1f4eb = 0x7f0802ba;
        public static final int emoji_1f4ec = 0x7f0802bb;
        public static final int emoji_1f4ed = 0x7f0802bc;
        public static final int emoji_1f4ee = 0x7f0802bd;
        public static final int emoji_1f4ef = 0x7f0802be;
        public static final int emoji_1f4f0 = 0x7f0802bf;
        public static final int emoji_1f4f1 = 0x7f0802c0;
        public static final int emoji_1f4f2 = 0x7f0802c1;
        public static final int emoji_1f4f3 = 0x7f0802c2;
        public static final int emoji_1f4f4 = 0x7f0802c3;
        public static final int emoji_1f4f5 = 0x7f0802c4;
        public static final int emoji_1f4f6 = 0x7f0802c5;
        public static final int emoji_1f4f7 = 0x7f0802c6;
        /**
         * Suffix 1f4f8 has no field, so emoji_1f4f9 takes 0x7f0802c7 directly after emoji_1f4f7 at
         * 0x7f0802c6.
         */
        public static final int emoji_1f4f9 = 0x7f0802c7;
        public static final int emoji_1f4fa = 0x7f0802c8;
        public static final int emoji_1f4fb = 0x7f0802c9;
        public static final int emoji_1f4fc = 0x7f0802ca;
        /**
         * The suffix moves from 1f4fc to 1f500 while the value rises from 0x7f0802ca to
         * 0x7f0802cb, one more case where the numeric gap in names is invisible in the values.
         */
        public static final int emoji_1f500 = 0x7f0802cb;
        public static final int emoji_1f501 = 0x7f0802cc;
        public static final int emoji_1f502 = 0x7f0802cd;
        public static final int emoji_1f503 = 0x7f0802ce;
        public static final int emoji_1f504 = 0x7f0802cf;
        public static final int emoji_1f505 = 0x7f0802d0;
        public static final int emoji_1f506 = 0x7f0802d1;
        public static final int emoji_1f507 = 0x7f0802d2;
        public static final int emoji_1f508 = 0x7f0802d3;
        public static final int emoji_1f509 = 0x7f0802d4;
        public static final int emoji_1f50a = 0x7f0802d5;
        public static final int emoji_1f50b = 0x7f0802d6;
        public static final int emoji_1f50c = 0x7f0802d7;
        public static final int emoji_1f50d = 0x7f0802d8;
        public static final int emoji_1f50e = 0x7f0802d9;
        public static final int emoji_1f50f = 0x7f0802da;
        public static final int emoji_1f510 = 0x7f0802db;
        public static final int emoji_1f511 = 0x7f0802dc;
        public static final int emoji_1f512 = 0x7f0802dd;
        public static final int emoji_1f513 = 0x7f0802de;
        public static final int emoji_1f514 = 0x7f0802df;
        public static final int emoji_1f515 = 0x7f0802e0;
        public static final int emoji_1f516 = 0x7f0802e1;
        public static final int emoji_1f517 = 0x7f0802e2;
        public static final int emoji_1f518 = 0x7f0802e3;
        public static final int emoji_1f519 = 0x7f0802e4;
        public static final int emoji_1f51a = 0x7f0802e5;
        public static final int emoji_1f51b = 0x7f0802e6;
        public static final int emoji_1f51c = 0x7f0802e7;
        public static final int emoji_1f51d = 0x7f0802e8;
        public static final int emoji_1f51e = 0x7f0802e9;
        public static final int emoji_1f51f = 0x7f0802ea;
        public static final int emoji_1f520 = 0x7f0802eb;
        public static final int emoji_1f521 = 0x7f0802ec;
        public static final int emoji_1f522 = 0x7f0802ed;
        public static final int emoji_1f523 = 0x7f0802ee;
        public static final int emoji_1f524 = 0x7f0802ef;
        public static final int emoji_1f525 = 0x7f0802f0;
        public static final int emoji_1f526 = 0x7f0802f1;
        public static final int emoji_1f527 = 0x7f0802f2;
        public static final int emoji_1f528 = 0x7f0802f3;
        public static final int emoji_1f529 = 0x7f0802f4;
        public static final int emoji_1f52a = 0x7f0802f5;
        public static final int emoji_1f52b = 0x7f0802f6;
        public static final int emoji_1f52c = 0x7f0802f7;
        public static final int emoji_1f52d = 0x7f0802f8;
        public static final int emoji_1f52e = 0x7f0802f9;
        public static final int emoji_1f52f = 0x7f0802fa;
        public static final int emoji_1f530 = 0x7f0802fb;
        public static final int emoji_1f531 = 0x7f0802fc;
        public static final int emoji_1f532 = 0x7f0802fd;
        public static final int emoji_1f533 = 0x7f0802fe;
        public static final int emoji_1f534 = 0x7f0802ff;
        public static final int emoji_1f535 = 0x7f080300;
        public static final int emoji_1f536 = 0x7f080301;
        public static final int emoji_1f537 = 0x7f080302;
        public static final int emoji_1f538 = 0x7f080303;
        public static final int emoji_1f539 = 0x7f080304;
        public static final int emoji_1f53a = 0x7f080305;
        public static final int emoji_1f53b = 0x7f080306;
        public static final int emoji_1f53c = 0x7f080307;
        public static final int emoji_1f53d = 0x7f080308;
        /**
         * The suffix leaps from 1f53d to 1f550, a numeric step of 0x13, while the value goes from
         * 0x7f080308 to 0x7f080309.
         */
        public static final int emoji_1f550 = 0x7f080309;
        public static final int emoji_1f551 = 0x7f08030a;
        public static final int emoji_1f552 = 0x7f08030b;
        public static final int emoji_1f553 = 0x7f08030c;
        public static final int emoji_1f554 = 0x7f08030d;
        public static final int emoji_1f555 = 0x7f08030e;
        public static final int emoji_1f556 = 0x7f08030f;
        public static final int emoji_1f557 = 0x7f080310;
        public static final int emoji_1f558 = 0x7f080311;
        public static final int emoji_1f559 = 0x7f080312;
        public static final int emoji_1f55a = 0x7f080313;
        public static final int emoji_1f55b = 0x7f080314;
        public static final int emoji_1f55c = 0x7f080315;
        public static final int emoji_1f55d = 0x7f080316;
        public static final int emoji_1f55e = 0x7f080317;
        public static final int emoji_1f55f = 0x7f080318;
        public static final int emoji_1f560 = 0x7f080319;
        public static final int emoji_1f561 = 0x7f08031a;
        public static final int emoji_1f562 = 0x7f08031b;
        public static final int emoji_1f563 = 0x7f08031c;
        public static final int emoji_1f564 = 0x7f08031d;
        public static final int emoji_1f565 = 0x7f08031e;
        public static final int emoji_1f566 = 0x7f08031f;
        public static final int emoji_1f567 = 0x7f080320;
        /**
         * The suffix leaps from 1f567 to 1f5fb, a numeric step of 0x94, and the value moves from
         * 0x7f080320 to 0x7f080321.
         */
        public static final int emoji_1f5fb = 0x7f080321;
        public static final int emoji_1f5fc = 0x7f080322;
        public static final int emoji_1f5fd = 0x7f080323;
        public static final int emoji_1f5fe = 0x7f080324;
        public static final int emoji_1f5ff = 0x7f080325;
        /**
         * Worked check of the position formula at an arbitrary point: 0x7f080326 - 0x7f0800df =
         * 0x247, which is 583, so emoji_1f600 is the field at zero-based position 583 of the
         * emoji_ run. Any value that fails this check would mean a field was reordered or
         * renumbered by hand.
         */
        public static final int emoji_1f600 = 0x7f080326;
        public static final int emoji_1f601 = 0x7f080327;
        public static final int emoji_1f602 = 0x7f080328;
        public static final int emoji_1f603 = 0x7f080329;
        public static final int emoji_1f604 = 0x7f08032a;
        public static final int emoji_1f605 = 0x7f08032b;
        public static final int emoji_1f606 = 0x7f08032c;
        public static final int emoji_1f607 = 0x7f08032d;
        public static final int emoji_1f608 = 0x7f08032e;
        public static final int emoji_1f609 = 0x7f08032f;
        public static final int emoji_1f60a = 0x7f080330;
        public static final int emoji_1f60b = 0x7f080331;
        public static final int emoji_1f60c = 0x7f080332;
        public static final int emoji_1f60d = 0x7f080333;
        public static final int emoji_1f60e = 0x7f080334;
        public static final int emoji_1f60f = 0x7f080335;
        public static final int emoji_1f610 = 0x7f080336;
        public static final int emoji_1f611 = 0x7f080337;
        public static final int emoji_1f612 = 0x7f080338;
        public static final int emoji_1f613 = 0x7f080339;
        public static final int emoji_1f614 = 0x7f08033a;
        public static final int emoji_1f615 = 0x7f08033b;
        public static final int emoji_1f616 = 0x7f08033c;
        public static final int emoji_1f617 = 0x7f08033d;
        public static final int emoji_1f618 = 0x7f08033e;
        public static final int emoji_1f619 = 0x7f08033f;
        public static final int emoji_1f61a = 0x7f080340;
        public static final int emoji_1f61b = 0x7f080341;
        public static final int emoji_1f61c = 0x7f080342;
        public static final int emoji_1f61d = 0x7f080343;
        public static final int emoji_1f61e = 0x7f080344;
        public static final int emoji_1f61f = 0x7f080345;
        public static final int emoji_1f620 = 0x7f080346;
        public static final int emoji_1f621 = 0x7f080347;
        public static final int emoji_1f622 = 0x7f080348;
        public static final int emoji_1f623 = 0x7f080349;
        public static final int emoji_1f624 = 0x7f08034a;
        public static final int emoji_1f625 = 0x7f08034b;
        public static final int emoji_1f626 = 0x7f08034c;
        public static final int emoji_1f627 = 0x7f08034d;
        public static final int emoji_1f628 = 0x7f08034e;
        public static final int emoji_1f629 = 0x7f08034f;
        public static final int emoji_1f62a = 0x7f080350;
        public static final int emoji_1f62b = 0x7f080351;
        public static final int emoji_1f62c = 0x7f080352;
        public static final int emoji_1f62d = 0x7f080353;
        public static final int emoji_1f62e = 0x7f080354;
        public static final int emoji_1f62f = 0x7f080355;
        public static final int emoji_1f630 = 0x7f080356;
        public static final int emoji_1f631 = 0x7f080357;
        public static final int emoji_1f632 = 0x7f080358;
        public static final int emoji_1f633 = 0x7f080359;
        public static final int emoji_1f634 = 0x7f08035a;
        public static final int emoji_1f635 = 0x7f08035b;
        public static final int emoji_1f636 = 0x7f08035c;
        public static final int emoji_1f637 = 0x7f08035d;
        public static final int emoji_1f638 = 0x7f08035e;
        public static final int emoji_1f639 = 0x7f08035f;
        public static final int emoji_1f63a = 0x7f080360;
        public static final int emoji_1f63b = 0x7f080361;
        public static final int emoji_1f63c = 0x7f080362;
        public static final int emoji_1f63d = 0x7f080363;
        public static final int emoji_1f63e = 0x7f080364;
        public static final int emoji_1f63f = 0x7f080365;
        public static final int emoji_1f640 = 0x7f080366;
        /**
         * Suffixes 1f641 to 1f644 have no fields, so emoji_1f645 takes 0x7f080367, one above
         * emoji_1f640 at 0x7f080366.
         */
        public static final int emoji_1f645 = 0x7f080367;
        public static final int emoji_1f646 = 0x7f080368;
        public static final int emoji_1f647 = 0x7f080369;
        public static final int emoji_1f648 = 0x7f08036a;
        public static final int emoji_1f649 = 0x7f08036b;
        public static final int emoji_1f64a = 0x7f08036c;
        public static final int emoji_1f64b = 0x7f08036d;
        public static final int emoji_1f64c = 0x7f08036e;
        public static final int emoji_1f64d = 0x7f08036f;
        public static final int emoji_1f64e = 0x7f080370;
        public static final int emoji_1f64f = 0x7f080371;
        /**
         * The suffix leaps from 1f64f to 1f680, a numeric step of 0x31, while the value moves from
         * 0x7f080371 to 0x7f080372.
         */
        public static final int emoji_1f680 = 0x7f080372;
        public static final int emoji_1f681 = 0x7f080373;
        public static final int emoji_1f682 = 0x7f080374;
        public static final int emoji_1f683 = 0x7f080375;
        public static final int emoji_1f684 = 0x7f080376;
        public static final int emoji_1f685 = 0x7f080377;
        public static final int emoji_1f686 = 0x7f080378;
        public static final int emoji_1f687 = 0x7f080379;
        public static final int emoji_1f688 = 0x7f08037a;
        public static final int emoji_1f689 = 0x7f08037b;
        public static final int emoji_1f68a = 0x7f08037c;
        public static final int emoji_1f68b = 0x7f08037d;
        public static final int emoji_1f68c = 0x7f08037e;
        public static final int emoji_1f68d = 0x7f08037f;
        public static final int emoji_1f68e = 0x7f080380;
        public static final int emoji_1f68f = 0x7f080381;
        public static final int emoji_1f690 = 0x7f080382;
        public static final int emoji_1f691 = 0x7f080383;
        public static final int emoji_1f692 = 0x7f080384;
        public static final int emoji_1f693 = 0x7f080385;
        public static final int emoji_1f694 = 0x7f080386;
        public static final int emoji_1f695 = 0x7f080387;
        public static final int emoji_1f696 = 0x7f080388;
        public static final int emoji_1f697 = 0x7f080389;
        public static final int emoji_1f698 = 0x7f08038a;
        public static final int emoji_1f699 = 0x7f08038b;
        public static final int emoji_1f69a = 0x7f08038c;
        public static final int emoji_1f69b = 0x7f08038d;
        public static final int emoji_1f69c = 0x7f08038e;
        public static final int emoji_1f69d = 0x7f08038f;
        public static final int emoji_1f69e = 0x7f080390;
        public static final int emoji_1f69f = 0x7f080391;
        public static final int emoji_1f6a0 = 0x7f080392;
        public static final int emoji_1f6a1 = 0x7f080393;
        public static final int emoji_1f6a2 = 0x7f080394;
        public static final int emoji_1f6a3 = 0x7f080395;
        public static final int emoji_1f6a4 = 0x7f080396;
        public static final int emoji_1f6a5 = 0x7f080397;
        public static final int emoji_1f6a6 = 0x7f080398;
        public static final int emoji_1f6a7 = 0x7f080399;
        public static final int emoji_1f6a8 = 0x7f08039a;
        public static final int emoji_1f6a9 = 0x7f08039b;
        public static final int emoji_1f6aa = 0x7f08039c;
        public static final int emoji_1f6ab = 0x7f08039d;
        public static final int emoji_1f6ac = 0x7f08039e;
        public static final int emoji_1f6ad = 0x7f08039f;
        public static final int emoji_1f6ae = 0x7f0803a0;
        public static final int emoji_1f6af = 0x7f0803a1;
        public static final int emoji_1f6b0 = 0x7f0803a2;
        public static final int emoji_1f6b1 = 0x7f0803a3;
        public static final int emoji_1f6b2 = 0x7f0803a4;
        public static final int emoji_1f6b3 = 0x7f0803a5;
        public static final int emoji_1f6b4 = 0x7f0803a6;
        public static final int emoji_1f6b5 = 0x7f0803a7;
        public static final int emoji_1f6b6 = 0x7f0803a8;
        public static final int emoji_1f6b7 = 0x7f0803a9;
        public static final int emoji_1f6b8 = 0x7f0803aa;
        public static final int emoji_1f6b9 = 0x7f0803ab;
        public static final int emoji_1f6ba = 0x7f0803ac;
        public static final int emoji_1f6bb = 0x7f0803ad;
        public static final int emoji_1f6bc = 0x7f0803ae;
        public static final int emoji_1f6bd = 0x7f0803af;
        public static final int emoji_1f6be = 0x7f0803b0;
        public static final int emoji_1f6bf = 0x7f0803b1;
        public static final int emoji_1f6c0 = 0x7f0803b2;
        public static final int emoji_1f6c1 = 0x7f0803b3;
        public static final int emoji_1f6c2 = 0x7f0803b4;
        public static final int emoji_1f6c3 = 0x7f0803b5;
        public static final int emoji_1f6c4 = 0x7f0803b6;
        public static final int emoji_1f6c5 = 0x7f0803b7;
        /**
         * Four-character suffixes starting with 2 come after every five-character suffix starting
         * with 1f, because the text 2 sorts after 1 regardless of length. So emoji_203c takes
         * 0x7f0803b8, directly after emoji_1f6c5 at 0x7f0803b7.
         */
        public static final int emoji_203c = 0x7f0803b8;
        public static final int emoji_2049 = 0x7f0803b9;
        public static final int emoji_2122 = 0x7f0803ba;
        public static final int emoji_2139 = 0x7f0803bb;
        public static final int emoji_2194 = 0x7f0803bc;
        public static final int emoji_2195 = 0x7f0803bd;
        public static final int emoji_2196 = 0x7f0803be;
        public static final int emoji_2197 = 0x7f0803bf;
        public static final int emoji_2198 = 0x7f0803c0;
        public static final int emoji_2199 = 0x7f0803c1;
        public static final int emoji_21a9 = 0x7f0803c2;
        public static final int emoji_21aa = 0x7f0803c3;
        public static final int emoji_231a = 0x7f0803c4;
        public static final int emoji_231b = 0x7f0803c5;
        public static final int emoji_23e9 = 0x7f0803c6;
        public static final int emoji_23ea = 0x7f0803c7;
        public static final int emoji_23eb = 0x7f0803c8;
        public static final int emoji_23ec = 0x7f0803c9;
        public static final int emoji_23f0 = 0x7f0803ca;
        public static final int emoji_23f3 = 0x7f0803cb;
        public static final int emoji_24c2 = 0x7f0803cc;
        public static final int emoji_25aa = 0x7f0803cd;
        public static final int emoji_25ab = 0x7f0803ce;
        public static final int emoji_25b6 = 0x7f0803cf;
        public static final int emoji_25c0 = 0x7f0803d0;
        public static final int emoji_25fb = 0x7f0803d1;
        public static final int emoji_25fc = 0x7f0803d2;
        public static final int emoji_25fd = 0x7f0803d3;
        public static final int emoji_25fe = 0x7f0803d4;
        public static final int emoji_2600 = 0x7f0803d5;
        public static final int emoji_2601 = 0x7f0803d6;
        public static final int emoji_260e = 0x7f0803d7;
        public static final int emoji_2611 = 0x7f0803d8;
        public static final int emoji_2614 = 0x7f0803d9;
        public static final int emoji_2615 = 0x7f0803da;
        public static final int emoji_261d = 0x7f0803db;
        public static final int emoji_263a = 0x7f0803dc;
        /**
         * The value steps from 0x7f0803dc for emoji_263a to 0x7f0803dd here while the suffix moves
         * from 263a to 2648, again a larger numeric gap in the name than in the value.
         */
        public static final int emoji_2648 = 0x7f0803dd;
        public static final int emoji_2649 = 0x7f0803de;
        public static final int emoji_264a = 0x7f0803df;
        public static final int emoji_264b = 0x7f0803e0;
        public static final int emoji_264c = 0x7f0803e1;
        public static final int emoji_264d = 0x7f0803e2;
        public static final int emoji_264e = 0x7f0803e3;
        public static final int emoji_264f = 0x7f0803e4;
        public static final int emoji_2650 = 0x7f0803e5;
        public static final int emoji_2651 = 0x7f0803e6;
        public static final int emoji_2652 = 0x7f0803e7;
        public static final int emoji_2653 = 0x7f0803e8;
        public static final int emoji_2660 = 0x7f0803e9;
        public static final int emoji_2663 = 0x7f0803ea;
        public static final int emoji_2665 = 0x7f0803eb;
        public static final int emoji_2666 = 0x7f0803ec;
        public static final int emoji_2668 = 0x7f0803ed;
        public static final int emoji_267b = 0x7f0803ee;
        public static final int emoji_267f = 0x7f0803ef;
        public static final int emoji_2693 = 0x7f0803f0;
        public static final int emoji_26a0 = 0x7f0803f1;
        public static final int emoji_26a1 = 0x7f0803f2;
        public static final int emoji_26aa = 0x7f0803f3;
        public static final int emoji_26ab = 0x7f0803f4;
        public static final int emoji_26bd = 0x7f0803f5;
        public static final int emoji_26be = 0x7f0803f6;
        public static final int emoji_26c4 = 0x7f0803f7;
        public static final int emoji_26c5 = 0x7f0803f8;
        public static final int emoji_26ce = 0x7f0803f9;
        public static final int emoji_26d4 = 0x7f0803fa;
        public static final int emoji_26ea = 0x7f0803fb;
        public static final int emoji_26f2 = 0x7f0803fc;
        public static final int emoji_26f3 = 0x7f0803fd;
        public static final int emoji_26f5 = 0x7f0803fe;
        public static final int emoji_26fa = 0x7f0803ff;
        public static final int emoji_26fd = 0x7f080400;
        public static final int emoji_2702 = 0x7f080401;
        public static final int emoji_2705 = 0x7f080402;
        public static final int emoji_2708 = 0x7f080403;
        public static final int emoji_2709 = 0x7f080404;
        public static final int emoji_270a = 0x7f080405;
        public static final int emoji_270b = 0x7f080406;
        public static final int emoji_270c = 0x7f080407;
        public static final int emoji_270f = 0x7f080408;
        public static final int emoji_2712 = 0x7f080409;
        public static final int emoji_2714 = 0x7f08040a;
        public static final int emoji_2716 = 0x7f08040b;
        public static final int emoji_2728 = 0x7f08040c;
        public static final int emoji_2733 = 0x7f08040d;
        public static final int emoji_2734 = 0x7f08040e;
        public static final int emoji_2744 = 0x7f08040f;
        public static final int emoji_2747 = 0x7f080410;
        public static final int emoji_274c = 0x7f080411;
        public static final int emoji_274e = 0x7f080412;
        public static final int emoji_2753 = 0x7f080413;
        public static final int emoji_2754 = 0x7f080414;
        public static final int emoji_2755 = 0x7f080415;
        public static final int emoji_2757 = 0x7f080416;
        public static final int emoji_2764 = 0x7f080417;
        public static final int emoji_2795 = 0x7f080418;
        public static final int emoji_2796 = 0x7f080419;
        public static final int emoji_2797 = 0x7f08041a;
        public static final int emoji_27a1 = 0x7f08041b;
        public static final int emoji_27b0 = 0x7f08041c;
        public static final int emoji_27bf = 0x7f08041d;
        public static final int emoji_2934 = 0x7f08041e;
        public static final int emoji_2935 = 0x7f08041f;
        public static final int emoji_2b05 = 0x7f080420;
        public static final int emoji_2b06 = 0x7f080421;
        public static final int emoji_2b07 = 0x7f080422;
        public static final int emoji_2b1b = 0x7f080423;
        public static final int emoji_2b1c = 0x7f080424;
        public static final int emoji_2b50 = 0x7f080425;
        public static final int emoji_2b55 = 0x7f080426;
        /**
         * The suffix switches to a leading 3 here, after emoji_2b55 at 0x7f080426; the text 3
         * sorts after 2b, so emoji_3030 takes 0x7f080427.
         */
        public static final int emoji_3030 = 0x7f080427;
        public static final int emoji_303d = 0x7f080428;
        public static final int emoji_3297 = 0x7f080429;
        public static final int emoji_3299 = 0x7f08042a;
        /**
         * A five-character suffix beginning with 5 sorts after every suffix beginning with 0 to 3,
         * so emoji_50000 takes 0x7f08042b, directly after emoji_3299 at 0x7f08042a.
         */
        public static final int emoji_50000 = 0x7f08042b;
        /**
         * The custom fields follow text order, not the number in their names: emoji_custom1 is
         * 0x7f08042c and emoji_custom10 is 0x7f08042d, because custom10 sorts between custom1 and
         * custom2. Code that picks a custom drawable by its number N must therefore name each
         * field, since 0x7f08042c + (N - 1) gives the wrong ID for every N from 2 upwards.
         */
        public static final int emoji_custom1 = 0x7f08042c;
        public static final int emoji_custom10 = 0x7f08042d;
        public static final int emoji_custom11 = 0x7f08042e;
        public static final int emoji_custom12 = 0x7f08042f;
        public static final int emoji_custom13 = 0x7f080430;
        public static final int emoji_custom14 = 0x7f080431;
        public static final int emoji_custom15 = 0x7f080432;
        public static final int emoji_custom16 = 0x7f080433;
        public static final int emoji_custom17 = 0x7f080434;
        public static final int emoji_custom18 = 0x7f080435;
        public static final int emoji_custom19 = 0x7f080436;
        /**
         * emoji_custom2 holds 0x7f080437, one above emoji_custom19 at 0x7f080436, so it sits
         * eleven places after emoji_custom1 rather than one.
         */
        public static final int emoji_custom2 = 0x7f080437;
        public static final int emoji_custom20 = 0x7f080438;
        public static final int emoji_custom3 = 0x7f080439;
        public static final int emoji_custom4 = 0x7f08043a;
        public static final int emoji_custom5 = 0x7f08043b;
        public static final int emoji_custom6 = 0x7f08043c;
        public static final int emoji_custom7 = 0x7f08043d;
        public static final int emoji_custom8 = 0x7f08043e;
        /**
         * emoji_custom9 is the last custom field at 0x7f08043f; its number is the lowest-but-one,
         * but its name sorts last among the custom names.
         */
        public static final int emoji_custom9 = 0x7f08043f;
        /**
         * emoji_fffff closes the emoji_ run at 0x7f080440; it follows every custom field because
         * the text f sorts after c. The run from 0x7f0800df to here has no holes, so its field
         * count equals 0x440 - 0xdf + 1.
         */
        public static final int emoji_fffff = 0x7f080440;
        /**
         * The values jump from 0x7f080440 to 0x7f0804d9, a step of 0x99, so the ic_emoji_ run does
         * not continue the emoji_ numbering. Within this run each category has three consecutive
         * values in the order plain, _activated, _normal; for example nature takes 0x7f0804d9,
         * 0x7f0804da and 0x7f0804db, and objects starts at 0x7f0804dc.
         */
        public static final int ic_emoji_nature_light = 0x7f0804d9;
        public static final int ic_emoji_nature_light_activated = 0x7f0804da;
        public static final int ic_emoji_nature_light_normal = 0x7f0804db;
        public static final int ic_emoji_objects_light = 0x7f0804dc;
        public static final int ic_emoji_objects_light_activated = 0x7f0804dd;
        public static final int ic_emoji_objects_light_normal = 0x7f0804de;
        /**
         * The categories follow text order of their names (nature, objects, people, places,
         * recent, symbols), so people starts at 0x7f0804df, three values per category after nature
         * at 0x7f0804d9: 0x7f0804d9 + 2 × 3 = 0x7f0804df.
         */
        public static final int ic_emoji_people_light = 0x7f0804df;
        public static final int ic_emoji_people_light_activated = 0x7f0804e0;
        public static final int ic_emoji_people_light_normal = 0x7f0804e1;
        public static final int ic_emoji_places_light = 0x7f0804e2;
        public static final int ic_emoji_places_light_activated = 0x7f0804e3;
        public static final int ic_emoji_places_light_normal = 0x7f0804e4;
        public static final int ic_emoji_recent_light = 0x7f0804e5;
        public static final int ic_emoji_recent_light_activated = 0x7f0804e6;
        public static final int ic_emoji_recent_light_normal = 0x7f0804e7;
        public static final int ic_emoji_symbols_light = 0x7f0804e8;
        public static final int ic_emoji_symbols_light_activated = 0x7f0804e9;
        public static final int ic_emoji_symbols_light_normal = 0x7f0804ea;
        /**
         * The selector closes the ic_emoji_ run at 0x7f0804eb; the six categories of three fields
         * plus this one give nineteen consecutive values from 0x7f0804d9 through 0x7f0804eb.
         */
        public static final int ic_emoji_tab_icon_selector = 0x7f0804eb;
        /**
         * icon_ names sort after every ic_emoji_ name because the underscore sorts before the
         * letter o. The value jumps by 0x30 from the selector at 0x7f0804eb to 0x7f08051b here,
         * and icon_point_white follows at 0x7f08051c.
         */
        public static final int icon_point_red = 0x7f08051b;
        public static final int icon_point_white = 0x7f08051c;
        /**
         * A lone field between runs: its value 0x7f08053e is 0x22 above icon_point_white, and the
         * next run starts 0x68 higher, so neither neighbour can be reached from it by adding one.
         */
        public static final int keyboard_background_holo = 0x7f08053e;
        /**
         * The orca_ run spans thirty consecutive values from 0x7f0805a6 to 0x7f0805c3. Each attach
         * pair holds _normal one below _pressed because normal sorts before pressed: camera is
         * 0x7f0805a6 and 0x7f0805a7, location 0x7f0805a8 and 0x7f0805a9, photo 0x7f0805aa and
         * 0x7f0805ab.
         */
        public static final int orca_attach_camera_normal = 0x7f0805a6;
        public static final int orca_attach_camera_pressed = 0x7f0805a7;
        public static final int orca_attach_location_normal = 0x7f0805a8;
        public static final int orca_attach_location_pressed = 0x7f0805a9;
        public static final int orca_attach_photo_normal = 0x7f0805aa;
        public static final int orca_attach_photo_pressed = 0x7f0805ab;
        /**
         * The attachments_ names sort after every attach_ name because the underscore sorts before
         * the letter m, so this field takes 0x7f0805ac directly after orca_attach_photo_pressed at
         * 0x7f0805ab; the reversed variant follows at 0x7f0805ad.
         */
        public static final int orca_attachments_arrow = 0x7f0805ac;
        public static final int orca_attachments_arrow_reversed = 0x7f0805ad;
        public static final int orca_composer_divider_horizontal = 0x7f0805ae;
        public static final int orca_composer_divider_vertical = 0x7f0805af;
        /**
         * The popup fields run from 0x7f0805b0 to 0x7f0805b3 in the order active_normal,
         * active_pressed, normal, pressed, because popup_active sorts before popup_normal; the
         * plain normal and pressed pair therefore sits two above the active pair.
         */
        public static final int orca_composer_popup_active_normal = 0x7f0805b0;
        public static final int orca_composer_popup_active_pressed = 0x7f0805b1;
        public static final int orca_composer_popup_normal = 0x7f0805b2;
        public static final int orca_composer_popup_pressed = 0x7f0805b3;
        /**
         * The tab fields take 0x7f0805b4 to 0x7f0805b7 with the bare name first, since a name that
         * is a prefix of another sorts before it; orca_composer_top_divider follows at 0x7f0805b8
         * because tab sorts before top.
         */
        public static final int orca_composer_tab = 0x7f0805b4;
        public static final int orca_composer_tab_active = 0x7f0805b5;
        public static final int orca_composer_tab_dark = 0x7f0805b6;
        public static final int orca_composer_tab_pressed = 0x7f0805b7;
        public static final int orca_composer_top_divider = 0x7f0805b8;
        /**
         * The backspace group takes three consecutive values, back_normal at 0x7f0805b9 and then
         * front_normal and front_pressed at 0x7f0805ba and 0x7f0805bb; there is no back_pressed
         * field, so the pattern of pairs used by the attach fields does not hold here.
         */
        public static final int orca_emoji_backspace_back_normal = 0x7f0805b9;
        public static final int orca_emoji_backspace_front_normal = 0x7f0805ba;
        public static final int orca_emoji_backspace_front_pressed = 0x7f0805bb;
        /**
         * The five category fields take 0x7f0805bc through 0x7f0805c0 in text order of their last
         * word, cars first and punctuation last.
         */
        public static final int orca_emoji_category_cars = 0x7f0805bc;
        public static final int orca_emoji_category_nature = 0x7f0805bd;
        public static final int orca_emoji_category_objects = 0x7f0805be;
        public static final int orca_emoji_category_people = 0x7f0805bf;
        public static final int orca_emoji_category_punctuation = 0x7f0805c0;
        /**
         * The more group mirrors the backspace group with three values, 0x7f0805c1 to 0x7f0805c3,
         * ending the orca_ run.
         */
        public static final int orca_emoji_more_back_normal = 0x7f0805c1;
        public static final int orca_emoji_more_front_normal = 0x7f0805c2;
        public static final int orca_emoji_more_front_pressed = 0x7f0805c3;
        /**
         * The last drawable sits 0xa8 above the end of the orca_ run, at 0x7f08066b, so it too
         * cannot be reached by offset from any neighbour.
         */
        public static final int sym_keyboard_delete_holo_dark = 0x7f08066b;
    }

    /**
     * Holds array resource IDs, sharing the 0x7f03 upper half, for use where Android expects an
     * array resource. Like every holder here it is a bare int, so mixing it up with a drawable or
     * layout ID is not caught at compile time.
     */
    public static final class ArrayIds {
        /**
         * The literal ends in 0000, the lowest value with this 0x7f03 upper half, so no other
         * array field could sort before it in this class.
         */
        public static final int custom_emoji_texts = 0x7f030000;
    }

    /**
     * Pairs one attribute array with five index constants for reading a styled-attribute set:
     * after Context.obtainStyledAttributes is given Emojicon, the returned TypedArray holds one
     * slot per entry of Emojicon, in the same order, and each index constant names one slot. The
     * index constants and the array entries must stay in step; moving an entry without renumbering
     * the matching constant makes a read return a different attribute's value.
     */
    public static final class EmojiconStyleable {
        /**
         * Index 0 names the slot for Emojicon[0], which is 0x7f0200a2; a getter on the TypedArray
         * called with this index returns that attribute's value, or the default passed to the
         * getter when the attribute is not set.
         */
        public static final int Emojicon_emojiconSize = 0;
        /**
         * Index 1 names the slot for Emojicon[1], which is 0x7f0200a3, one above the attribute
         * read through Emojicon_emojiconSize.
         */
        public static final int Emojicon_emojiconTextLength = 1;
        /**
         * Index 2 names the slot for Emojicon[2], which is 0x7f0200a4; the three emojicon
         * attributes at indexes 0 to 2 hold consecutive attribute values.
         */
        public static final int Emojicon_emojiconTextStart = 2;
        /**
         * Index 3 names the slot for Emojicon[3], which is 0x7f0200a5, the last of the four
         * consecutive attribute values from 0x7f0200a2.
         */
        public static final int Emojicon_emojiconUseSystemDefault = 3;
        /**
         * Index 4 is the highest valid index because Emojicon has five entries; it names
         * Emojicon[4], which is 0x7f020172, far above the other four. The constant sorts last
         * because its name begins with a lowercase s while the others begin with an uppercase E
         * after the prefix, and uppercase letters sort first.
         */
        public static final int Emojicon_showCustomEmoji = 4;
        /**
         * The five attribute values ascend from 0x7f0200a2 to 0x7f020172, matching the order of
         * the index constants above. Adding an attribute anywhere but at the end would shift every
         * later slot, so each index constant after the insertion point would have to grow by one.
         */
        public static final int[] Emojicon = { 0x7f0200a2, 0x7f0200a3, 0x7f0200a4, 0x7f0200a5, 0x7f020172 };
    }

    /**
     * Holds view IDs, sharing the 0x7f09 upper half, for matching views by id, for example through
     * findViewById, which compares ids exactly, so a view is only found by the one value it was
     * given.
     */
    public static final class ViewIds {
        /**
         * An uppercase initial sorts before any lowercase name, so Emoji_GridView comes first with
         * 0x7f090005, far below the rest of this class starting at 0x7f0901e6; its value cannot be
         * reached from the other view IDs by offset.
         */
        public static final int Emoji_GridView = 0x7f090005;
        /**
         * emojicon_icon is 0x7f0901e6 and emojis_backspace on the next line is 0x7f0901e8, a step
         * of two, so the view IDs here are not one unbroken run.
         */
        public static final int emojicon_icon = 0x7f0901e6;
        public static final int emojis_backspace = 0x7f0901e8;
        /**
         * From emojis_pager at 0x7f0901e9 through emojis_tab_5_punctuation at 0x7f0901f2 the
         * values rise by one per field, ten fields in all.
         */
        public static final int emojis_pager = 0x7f0901e9;
        public static final int emojis_tab = 0x7f0901ea;
        /**
         * emojis_tab_0 (0x7f0901eb) and emojis_tab_0_recents (0x7f0901ec) are separate ids; a
         * lookup with one never returns a view given the other, even though one name starts with
         * the other.
         */
        public static final int emojis_tab_0 = 0x7f0901eb;
        public static final int emojis_tab_0_recents = 0x7f0901ec;
        public static final int emojis_tab_1 = 0x7f0901ed;
        /**
         * The digit in a tab name is not an offset from emojis_tab_0: emojis_tab_0 + 2 gives
         * 0x7f0901ed, which is emojis_tab_1, while emojis_tab_2_nature sits at 0x7f0901ef. Each
         * tab must be looked up by its own field.
         */
        public static final int emojis_tab_1_people = 0x7f0901ee;
        public static final int emojis_tab_2_nature = 0x7f0901ef;
        public static final int emojis_tab_3_objects = 0x7f0901f0;
        public static final int emojis_tab_4_cars = 0x7f0901f1;
        /**
         * emojis_tab_5_punctuation closes the consecutive run at 0x7f0901f2; the digits 1 to 5 in
         * these names happen to sort in numeric order because each is a single character.
         */
        public static final int emojis_tab_5_punctuation = 0x7f0901f2;
        /**
         * viewGroup sorts last because the lowercase v follows every e name, and its value
         * 0x7f09086a sits far above the run ending at 0x7f0901f2, so it too must be named
         * directly.
         */
        public static final int viewGroup = 0x7f09086a;
    }
}
