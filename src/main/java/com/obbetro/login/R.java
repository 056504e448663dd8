package com.obbetro.login;

public final class R {
  private R() {}

  public static final class attr {
    private attr() {}

    public static final int bottomLeftRadius = 2130968629;

    public static final int bottomRightRadius = 2130968630;

    public static final int rfl_radius = 2130968797;

    public static final int riv_border_color = 2130968798;

    public static final int riv_border_width = 2130968799;

    public static final int riv_corner_radius = 2130968800;

    public static final int riv_corner_radius_bottom_left = 2130968801;

    public static final int riv_corner_radius_bottom_right = 2130968802;

    public static final int riv_corner_radius_top_left = 2130968803;

    public static final int riv_corner_radius_top_right = 2130968804;

    public static final int riv_mutate_background = 2130968805;

    public static final int riv_oval = 2130968806;

    public static final int riv_tile_mode = 2130968807;

    public static final int riv_tile_mode_x = 2130968808;

    public static final int riv_tile_mode_y = 2130968809;

    public static final int topLeftRadius = 2130968890;

    public static final int topRightRadius = 2130968891;
  }

  public static final class color {
    private color() {}

    public static final int black_10 = 2131099716;

    public static final int black_15 = 2131099717;

    public static final int black_20 = 2131099718;

    public static final int black_30 = 2131099719;

    public static final int black_40 = 2131099720;

    public static final int black_5 = 2131099721;

    public static final int black_50 = 2131099722;

    public static final int black_60 = 2131099723;

    public static final int black_70 = 2131099724;

    public static final int black_80 = 2131099725;

    public static final int black_90 = 2131099726;

    public static final int color_3D8AF7 = 2131099750;

    public static final int white = 2131099966;

    public static final int white_10 = 2131099967;

    public static final int white_15 = 2131099968;

    public static final int white_20 = 2131099969;

    public static final int white_30 = 2131099970;

    public static final int white_40 = 2131099971;

    public static final int white_5 = 2131099972;

    public static final int white_50 = 2131099973;

    public static final int white_60 = 2131099974;

    public static final int white_70 = 2131099975;

    public static final int white_80 = 2131099976;

    public static final int white_90 = 2131099977;
  }

  public static final class dimen {
    private dimen() {}

    public static final int dp_1 = 2131165443;

    public static final int dp_10 = 2131165444;

    public static final int dp_100 = 2131165445;

    public static final int dp_1000 = 2131165446;

    public static final int dp_1001 = 2131165447;

    public static final int dp_1002 = 2131165448;

    public static final int dp_1003 = 2131165449;

    public static final int dp_1004 = 2131165450;

    public static final int dp_1005 = 2131165451;

    public static final int dp_1006 = 2131165452;

    public static final int dp_1007 = 2131165453;

    public static final int dp_1008 = 2131165454;

    public static final int dp_1009 = 2131165455;

    public static final int dp_101 = 2131165456;

    public static final int dp_1010 = 2131165457;

    public static final int dp_1011 = 2131165458;

    public static final int dp_1012 = 2131165459;

    public static final int dp_1013 = 2131165460;

    public static final int dp_1014 = 2131165461;

    public static final int dp_1015 = 2131165462;

    public static final int dp_1016 = 2131165463;

    public static final int dp_1017 = 2131165464;

    public static final int dp_1018 = 2131165465;

    public static final int dp_1019 = 2131165466;

    public static final int dp_102 = 2131165467;

    public static final int dp_1020 = 2131165468;

    public static final int dp_1021 = 2131165469;

    public static final int dp_1022 = 2131165470;

    public static final int dp_1023 = 2131165471;

    public static final int dp_1024 = 2131165472;

    public static final int dp_1025 = 2131165473;

    public static final int dp_1026 = 2131165474;

    public static final int dp_1027 = 2131165475;

    public static final int dp_1028 = 2131165476;

    public static final int dp_1029 = 2131165477;

    public static final int dp_103 = 2131165478;

    public static final int dp_1030 = 2131165479;

    public static final int dp_1031 = 2131165480;

    public static final int dp_1032 = 2131165481;

    public static final int dp_1033 = 2131165482;

    public static final int dp_1034 = 2131165483;

    public static final int dp_1035 = 2131165484;

    public static final int dp_1036 = 2131165485;

    public static final int dp_1037 = 2131165486;

    public static final int dp_1038 = 2131165487;

    public static final int dp_1039 = 2131165488;

    public static final int dp_104 = 2131165489;

    public static final int dp_1040 = 2131165490;

    public static final int dp_1041 = 2131165491;

    public static final int dp_1042 = 2131165492;

    public static final int dp_1043 = 2131165493;

    public static final int dp_1044 = 2131165494;

    public static final int dp_1045 = 2131165495;

    public static final int dp_1046 = 2131165496;

    public static final int dp_1047 = 2131165497;

    public static final int dp_1048 = 2131165498;

    public static final int dp_1049 = 2131165499;

    public static final int dp_105 = 2131165500;

    public static final int dp_1050 = 2131165501;

    public static final int dp_1051 = 2131165502;

    public static final int dp_1052 = 2131165503;

    public static final int dp_1053 = 2131165504;

    public static final int dp_1054 = 2131165505;

    public static final int dp_1055 = 2131165506;

    public static final int dp_1056 = 2131165507;

    public static final int dp_1057 = 2131165508;

    public static final int dp_1058 = 2131165509;

    public static final int dp_1059 = 2131165510;

    public static final int dp_106 = 2131165511;

    public static final int dp_1060 = 2131165512;

    public static final int dp_1061 = 2131165513;

    public static final int dp_1062 = 2131165514;

    public static final int dp_1063 = 2131165515;

    public static final int dp_1064 = 2131165516;

    public static final int dp_1065 = 2131165517;

    public static final int dp_1066 = 2131165518;

    public static final int dp_1067 = 2131165519;

    public static final int dp_1068 = 2131165520;

    public static final int dp_1069 = 2131165521;

    public static final int dp_107 = 2131165522;

    public static final int dp_1070 = 2131165523;

    public static final int dp_1071 = 2131165524;

    public static final int dp_1072 = 2131165525;

    public static final int dp_1073 = 2131165526;

    public static final int dp_1074 = 2131165527;

    public static final int dp_1075 = 2131165528;

    public static final int dp_1076 = 2131165529;

    public static final int dp_1077 = 2131165530;

    public static final int dp_1078 = 2131165531;

    public static final int dp_1079 = 2131165532;

    public static final int dp_108 = 2131165533;

    public static final int dp_1080 = 2131165534;

    public static final int dp_1081 = 2131165535;

    public static final int dp_1082 = 2131165536;

    public static final int dp_1083 = 2131165537;

    public static final int dp_1084 = 2131165538;

    public static final int dp_1085 = 2131165539;

    public static final int dp_1086 = 2131165540;

    public static final int dp_1087 = 2131165541;

    public static final int dp_1088 = 2131165542;

    public static final int dp_1089 = 2131165543;

    public static final int dp_109 = 2131165544;

    public static final int dp_1090 = 2131165545;

    public static final int dp_1091 = 2131165546;

    public static final int dp_1092 = 2131165547;

    public static final int dp_1093 = 2131165548;

    public static final int dp_1094 = 2131165549;

    public static final int dp_1095 = 2131165550;

    public static final int dp_1096 = 2131165551;

    public static final int dp_1097 = 2131165552;

    public static final int dp_1098 = 2131165553;

    public static final int dp_1099 = 2131165554;

    public static final int dp_11 = 2131165555;

    public static final int dp_110 = 2131165556;

    public static final int dp_1100 = 2131165557;

    public static final int dp_1101 = 2131165558;

    public static final int dp_1102 = 2131165559;

    public static final int dp_1103 = 2131165560;

    public static final int dp_1104 = 2131165561;

    public static final int dp_1105 = 2131165562;

    public static final int dp_1106 = 2131165563;

    public static final int dp_1107 = 2131165564;

    public static final int dp_1108 = 2131165565;

    public static final int dp_1109 = 2131165566;

    public static final int dp_111 = 2131165567;

    public static final int dp_1110 = 2131165568;

    public static final int dp_1111 = 2131165569;

    public static final int dp_1112 = 2131165570;

    public static final int dp_1113 = 2131165571;

    public static final int dp_1114 = 2131165572;

    public static final int dp_1115 = 2131165573;

    public static final int dp_1116 = 2131165574;

    public static final int dp_1117 = 2131165575;

    public static final int dp_1118 = 2131165576;

    public static final int dp_1119 = 2131165577;

    public static final int dp_112 = 2131165578;

    public static final int dp_1120 = 2131165579;

    public static final int dp_1121 = 2131165580;

    public static final int dp_1122 = 2131165581;

    public static final int dp_1123 = 2131165582;

    public static final int dp_1124 = 2131165583;

    public static final int dp_1125 = 2131165584;

    public static final int dp_1126 = 2131165585;

    public static final int dp_1127 = 2131165586;

    public static final int dp_1128 = 2131165587;

    public static final int dp_1129 = 2131165588;

    public static final int dp_113 = 2131165589;

    public static final int dp_1130 = 2131165590;

    public static final int dp_1131 = 2131165591;

    public static final int dp_1132 = 2131165592;

    public static final int dp_1133 = 2131165593;

    public static final int dp_1134 = 2131165594;

    public static final int dp_1135 = 2131165595;

    public static final int dp_1136 = 2131165596;

    public static final int dp_1137 = 2131165597;

    public static final int dp_1138 = 2131165598;

    public static final int dp_1139 = 2131165599;

    public static final int dp_114 = 2131165600;

    public static final int dp_1140 = 2131165601;

    public static final int dp_1141 = 2131165602;

    public static final int dp_1142 = 2131165603;

    public static final int dp_1143 = 2131165604;

    public static final int dp_1144 = 2131165605;

    public static final int dp_1145 = 2131165606;

    public static final int dp_1146 = 2131165607;

    public static final int dp_1147 = 2131165608;

    public static final int dp_1148 = 2131165609;

    public static final int dp_1149 = 2131165610;

    public static final int dp_115 = 2131165611;

    public static final int dp_1150 = 2131165612;

    public static final int dp_1151 = 2131165613;

    public static final int dp_1152 = 2131165614;

    public static final int dp_1153 = 2131165615;

    public static final int dp_1154 = 2131165616;

    public static final int dp_1155 = 2131165617;

    public static final int dp_1156 = 2131165618;

    public static final int dp_1157 = 2131165619;

    public static final int dp_1158 = 2131165620;

    public static final int dp_1159 = 2131165621;

    public static final int dp_116 = 2131165622;

    public static final int dp_1160 = 2131165623;

    public static final int dp_1161 = 2131165624;

    public static final int dp_1162 = 2131165625;

    public static final int dp_1163 = 2131165626;

    public static final int dp_1164 = 2131165627;

    public static final int dp_1165 = 2131165628;

    public static final int dp_1166 = 2131165629;

    public static final int dp_1167 = 2131165630;

    public static final int dp_1168 = 2131165631;

    public static final int dp_1169 = 2131165632;

    public static final int dp_117 = 2131165633;

    public static final int dp_1170 = 2131165634;

    public static final int dp_1171 = 2131165635;

    public static final int dp_1172 = 2131165636;

    public static final int dp_1173 = 2131165637;

    public static final int dp_1174 = 2131165638;

    public static final int dp_1175 = 2131165639;

    public static final int dp_1176 = 2131165640;

    public static final int dp_1177 = 2131165641;

    public static final int dp_1178 = 2131165642;

    public static final int dp_1179 = 2131165643;

    public static final int dp_118 = 2131165644;

    public static final int dp_1180 = 2131165645;

    public static final int dp_1181 = 2131165646;

    public static final int dp_1182 = 2131165647;

    public static final int dp_1183 = 2131165648;

    public static final int dp_1184 = 2131165649;

    public static final int dp_1185 = 2131165650;

    public static final int dp_1186 = 2131165651;

    public static final int dp_1187 = 2131165652;

    public static final int dp_1188 = 2131165653;

    public static final int dp_1189 = 2131165654;

    public static final int dp_119 = 2131165655;

    public static final int dp_1190 = 2131165656;

    public static final int dp_1191 = 2131165657;

    public static final int dp_1192 = 2131165658;

    public static final int dp_1193 = 2131165659;

    public static final int dp_1194 = 2131165660;

    public static final int dp_1195 = 2131165661;

    public static final int dp_1196 = 2131165662;

    public static final int dp_1197 = 2131165663;

    public static final int dp_1198 = 2131165664;

    public static final int dp_1199 = 2131165665;

    public static final int dp_12 = 2131165666;

    public static final int dp_120 = 2131165667;

    public static final int dp_1200 = 2131165668;

    public static final int dp_1201 = 2131165669;

    public static final int dp_1202 = 2131165670;

    public static final int dp_1203 = 2131165671;

    public static final int dp_1204 = 2131165672;

    public static final int dp_1205 = 2131165673;

    public static final int dp_1206 = 2131165674;

    public static final int dp_1207 = 2131165675;

    public static final int dp_1208 = 2131165676;

    public static final int dp_1209 = 2131165677;

    public static final int dp_121 = 2131165678;

    public static final int dp_1210 = 2131165679;

    public static final int dp_1211 = 2131165680;

    public static final int dp_1212 = 2131165681;

    public static final int dp_1213 = 2131165682;

    public static final int dp_1214 = 2131165683;

    public static final int dp_1215 = 2131165684;

    public static final int dp_1216 = 2131165685;

    public static final int dp_1217 = 2131165686;

    public static final int dp_1218 = 2131165687;

    public static final int dp_1219 = 2131165688;

    public static final int dp_122 = 2131165689;

    public static final int dp_1220 = 2131165690;

    public static final int dp_1221 = 2131165691;

    public static final int dp_1222 = 2131165692;

    public static final int dp_1223 = 2131165693;

    public static final int dp_1224 = 2131165694;

    public static final int dp_1225 = 2131165695;

    public static final int dp_1226 = 2131165696;

    public static final int dp_1227 = 2131165697;

    public static final int dp_1228 = 2131165698;

    public static final int dp_1229 = 2131165699;

    public static final int dp_123 = 2131165700;

    public static final int dp_1230 = 2131165701;

    public static final int dp_1231 = 2131165702;

    public static final int dp_1232 = 2131165703;

    public static final int dp_1233 = 2131165704;

    public static final int dp_1234 = 2131165705;

    public static final int dp_1235 = 2131165706;

    public static final int dp_1236 = 2131165707;

    public static final int dp_1237 = 2131165708;

    public static final int dp_1238 = 2131165709;

    public static final int dp_1239 = 2131165710;

    public static final int dp_124 = 2131165711;

    public static final int dp_1240 = 2131165712;

    public static final int dp_1241 = 2131165713;

    public static final int dp_1242 = 2131165714;

    public static final int dp_1243 = 2131165715;

    public static final int dp_1244 = 2131165716;

    public static final int dp_1245 = 2131165717;

    public static final int dp_1246 = 2131165718;

    public static final int dp_1247 = 2131165719;

    public static final int dp_1248 = 2131165720;

    public static final int dp_1249 = 2131165721;

    public static final int dp_125 = 2131165722;

    public static final int dp_1250 = 2131165723;

    public static final int dp_1251 = 2131165724;

    public static final int dp_1252 = 2131165725;

    public static final int dp_1253 = 2131165726;

    public static final int dp_1254 = 2131165727;

    public static final int dp_1255 = 2131165728;

    public static final int dp_1256 = 2131165729;

    public static final int dp_1257 = 2131165730;

    public static final int dp_1258 = 2131165731;

    public static final int dp_1259 = 2131165732;

    public static final int dp_126 = 2131165733;

    public static final int dp_1260 = 2131165734;

    public static final int dp_1261 = 2131165735;

    public static final int dp_1262 = 2131165736;

    public static final int dp_1263 = 2131165737;

    public static final int dp_1264 = 2131165738;

    public static final int dp_1265 = 2131165739;

    public static final int dp_1266 = 2131165740;

    public static final int dp_1267 = 2131165741;

    public static final int dp_1268 = 2131165742;

    public static final int dp_1269 = 2131165743;

    public static final int dp_127 = 2131165744;

    public static final int dp_1270 = 2131165745;

    public static final int dp_1271 = 2131165746;

    public static final int dp_1272 = 2131165747;

    public static final int dp_1273 = 2131165748;

    public static final int dp_1274 = 2131165749;

    public static final int dp_1275 = 2131165750;

    public static final int dp_1276 = 2131165751;

    public static final int dp_1277 = 2131165752;

    public static final int dp_1278 = 2131165753;

    public static final int dp_1279 = 2131165754;

    public static final int dp_128 = 2131165755;

    public static final int dp_1280 = 2131165756;

    public static final int dp_129 = 2131165757;

    public static final int dp_13 = 2131165758;

    public static final int dp_130 = 2131165759;

    public static final int dp_1300 = 2131165760;

    public static final int dp_131 = 2131165761;

    public static final int dp_132 = 2131165762;

    public static final int dp_133 = 2131165763;

    public static final int dp_134 = 2131165764;

    public static final int dp_135 = 2131165765;

    public static final int dp_136 = 2131165766;

    public static final int dp_137 = 2131165767;

    public static final int dp_138 = 2131165768;

    public static final int dp_139 = 2131165769;

    public static final int dp_14 = 2131165770;

    public static final int dp_140 = 2131165771;

    public static final int dp_141 = 2131165772;

    public static final int dp_142 = 2131165773;

    public static final int dp_143 = 2131165774;

    public static final int dp_144 = 2131165775;

    public static final int dp_145 = 2131165776;

    public static final int dp_146 = 2131165777;

    public static final int dp_147 = 2131165778;

    public static final int dp_148 = 2131165779;

    public static final int dp_149 = 2131165780;

    public static final int dp_15 = 2131165781;

    public static final int dp_150 = 2131165782;

    public static final int dp_151 = 2131165783;

    public static final int dp_152 = 2131165784;

    public static final int dp_153 = 2131165785;

    public static final int dp_154 = 2131165786;

    public static final int dp_155 = 2131165787;

    public static final int dp_156 = 2131165788;

    public static final int dp_157 = 2131165789;

    public static final int dp_158 = 2131165790;

    public static final int dp_159 = 2131165791;

    public static final int dp_16 = 2131165792;

    public static final int dp_160 = 2131165793;

    public static final int dp_161 = 2131165794;

    public static final int dp_162 = 2131165795;

    public static final int dp_163 = 2131165796;

    public static final int dp_164 = 2131165797;

    public static final int dp_165 = 2131165798;

    public static final int dp_166 = 2131165799;

    public static final int dp_167 = 2131165800;

    public static final int dp_168 = 2131165801;

    public static final int dp_169 = 2131165802;

    public static final int dp_17 = 2131165803;

    public static final int dp_170 = 2131165804;

    public static final int dp_171 = 2131165805;

    public static final int dp_172 = 2131165806;

    public static final int dp_173 = 2131165807;

    public static final int dp_174 = 2131165808;

    public static final int dp_175 = 2131165809;

    public static final int dp_176 = 2131165810;

    public static final int dp_177 = 2131165811;

    public static final int dp_178 = 2131165812;

    public static final int dp_179 = 2131165813;

    public static final int dp_18 = 2131165814;

    public static final int dp_180 = 2131165815;

    public static final int dp_181 = 2131165816;

    public static final int dp_182 = 2131165817;

    public static final int dp_183 = 2131165818;

    public static final int dp_184 = 2131165819;

    public static final int dp_185 = 2131165820;

    public static final int dp_186 = 2131165821;

    public static final int dp_187 = 2131165822;

    public static final int dp_188 = 2131165823;

    public static final int dp_189 = 2131165824;

    public static final int dp_19 = 2131165825;

    public static final int dp_190 = 2131165826;

    public static final int dp_191 = 2131165827;

    public static final int dp_192 = 2131165828;

    public static final int dp_193 = 2131165829;

    public static final int dp_194 = 2131165830;

    public static final int dp_195 = 2131165831;

    public static final int dp_196 = 2131165832;

    public static final int dp_197 = 2131165833;

    public static final int dp_198 = 2131165834;

    public static final int dp_199 = 2131165835;

    public static final int dp_2 = 2131165836;

    public static final int dp_20 = 2131165837;

    public static final int dp_200 = 2131165838;

    public static final int dp_201 = 2131165839;

    public static final int dp_202 = 2131165840;

    public static final int dp_203 = 2131165841;

    public static final int dp_204 = 2131165842;

    public static final int dp_205 = 2131165843;

    public static final int dp_206 = 2131165844;

    public static final int dp_207 = 2131165845;

    public static final int dp_208 = 2131165846;

    public static final int dp_209 = 2131165847;

    public static final int dp_21 = 2131165848;

    public static final int dp_210 = 2131165849;

    public static final int dp_211 = 2131165850;

    public static final int dp_212 = 2131165851;

    public static final int dp_213 = 2131165852;

    public static final int dp_214 = 2131165853;

    public static final int dp_215 = 2131165854;

    public static final int dp_216 = 2131165855;

    public static final int dp_217 = 2131165856;

    public static final int dp_218 = 2131165857;

    public static final int dp_219 = 2131165858;

    public static final int dp_22 = 2131165859;

    public static final int dp_220 = 2131165860;

    public static final int dp_221 = 2131165861;

    public static final int dp_222 = 2131165862;

    public static final int dp_223 = 2131165863;

    public static final int dp_224 = 2131165864;

    public static final int dp_225 = 2131165865;

    public static final int dp_226 = 2131165866;

    public static final int dp_227 = 2131165867;

    public static final int dp_228 = 2131165868;

    public static final int dp_229 = 2131165869;

    public static final int dp_23 = 2131165870;

    public static final int dp_230 = 2131165871;

    public static final int dp_231 = 2131165872;

    public static final int dp_232 = 2131165873;

    public static final int dp_233 = 2131165874;

    public static final int dp_234 = 2131165875;

    public static final int dp_235 = 2131165876;

    public static final int dp_236 = 2131165877;

    public static final int dp_237 = 2131165878;

    public static final int dp_238 = 2131165879;

    public static final int dp_239 = 2131165880;

    public static final int dp_24 = 2131165881;

    public static final int dp_240 = 2131165882;

    public static final int dp_241 = 2131165883;

    public static final int dp_242 = 2131165884;

    public static final int dp_243 = 2131165885;

    public static final int dp_244 = 2131165886;

    public static final int dp_245 = 2131165887;

    public static final int dp_246 = 2131165888;

    public static final int dp_247 = 2131165889;

    public static final int dp_248 = 2131165890;

    public static final int dp_249 = 2131165891;

    public static final int dp_25 = 2131165892;

    public static final int dp_250 = 2131165893;

    public static final int dp_251 = 2131165894;

    public static final int dp_252 = 2131165895;

    public static final int dp_253 = 2131165896;

    public static final int dp_254 = 2131165897;

    public static final int dp_255 = 2131165898;

    public static final int dp_256 = 2131165899;

    public static final int dp_257 = 2131165900;

    public static final int dp_258 = 2131165901;

    public static final int dp_259 = 2131165902;

    public static final int dp_26 = 2131165903;

    public static final int dp_260 = 2131165904;

    public static final int dp_261 = 2131165905;

    public static final int dp_262 = 2131165906;

    public static final int dp_263 = 2131165907;

    public static final int dp_264 = 2131165908;

    public static final int dp_265 = 2131165909;

    public static final int dp_266 = 2131165910;

    public static final int dp_267 = 2131165911;

    public static final int dp_268 = 2131165912;

    public static final int dp_269 = 2131165913;

    public static final int dp_27 = 2131165914;

    public static final int dp_270 = 2131165915;

    public static final int dp_271 = 2131165916;

    public static final int dp_272 = 2131165917;

    public static final int dp_273 = 2131165918;

    public static final int dp_274 = 2131165919;

    public static final int dp_275 = 2131165920;

    public static final int dp_276 = 2131165921;

    public static final int dp_277 = 2131165922;

    public static final int dp_278 = 2131165923;

    public static final int dp_279 = 2131165924;

    public static final int dp_28 = 2131165925;

    public static final int dp_280 = 2131165926;

    public static final int dp_281 = 2131165927;

    public static final int dp_282 = 2131165928;

    public static final int dp_283 = 2131165929;

    public static final int dp_284 = 2131165930;

    public static final int dp_285 = 2131165931;

    public static final int dp_286 = 2131165932;

    public static final int dp_287 = 2131165933;

    public static final int dp_288 = 2131165934;

    public static final int dp_289 = 2131165935;

    public static final int dp_29 = 2131165936;

    public static final int dp_290 = 2131165937;

    public static final int dp_291 = 2131165938;

    public static final int dp_292 = 2131165939;

    public static final int dp_293 = 2131165940;

    public static final int dp_294 = 2131165941;

    public static final int dp_295 = 2131165942;

    public static final int dp_296 = 2131165943;

    public static final int dp_297 = 2131165944;

    public static final int dp_298 = 2131165945;

    public static final int dp_299 = 2131165946;

    public static final int dp_3 = 2131165947;

    public static final int dp_30 = 2131165948;

    public static final int dp_300 = 2131165949;

    public static final int dp_301 = 2131165950;

    public static final int dp_302 = 2131165951;

    public static final int dp_303 = 2131165952;

    public static final int dp_304 = 2131165953;

    public static final int dp_305 = 2131165954;

    public static final int dp_306 = 2131165955;

    public static final int dp_307 = 2131165956;

    public static final int dp_308 = 2131165957;

    public static final int dp_309 = 2131165958;

    public static final int dp_31 = 2131165959;

    public static final int dp_310 = 2131165960;

    public static final int dp_311 = 2131165961;

    public static final int dp_312 = 2131165962;

    public static final int dp_313 = 2131165963;

    public static final int dp_314 = 2131165964;

    public static final int dp_315 = 2131165965;

    public static final int dp_316 = 2131165966;

    public static final int dp_317 = 2131165967;

    public static final int dp_318 = 2131165968;

    public static final int dp_319 = 2131165969;

    public static final int dp_32 = 2131165970;

    public static final int dp_320 = 2131165971;

    public static final int dp_321 = 2131165972;

    public static final int dp_322 = 2131165973;

    public static final int dp_323 = 2131165974;

    public static final int dp_324 = 2131165975;

    public static final int dp_325 = 2131165976;

    public static final int dp_326 = 2131165977;

    public static final int dp_327 = 2131165978;

    public static final int dp_328 = 2131165979;

    public static final int dp_329 = 2131165980;

    public static final int dp_33 = 2131165981;

    public static final int dp_330 = 2131165982;

    public static final int dp_331 = 2131165983;

    public static final int dp_332 = 2131165984;

    public static final int dp_333 = 2131165985;

    public static final int dp_334 = 2131165986;

    public static final int dp_335 = 2131165987;

    public static final int dp_336 = 2131165988;

    public static final int dp_337 = 2131165989;

    public static final int dp_338 = 2131165990;

    public static final int dp_339 = 2131165991;

    public static final int dp_34 = 2131165992;

    public static final int dp_340 = 2131165993;

    public static final int dp_341 = 2131165994;

    public static final int dp_342 = 2131165995;

    public static final int dp_343 = 2131165996;

    public static final int dp_344 = 2131165997;

    public static final int dp_345 = 2131165998;

    public static final int dp_346 = 2131165999;

    public static final int dp_347 = 2131166000;

    public static final int dp_348 = 2131166001;

    public static final int dp_349 = 2131166002;

    public static final int dp_35 = 2131166003;

    public static final int dp_350 = 2131166004;

    public static final int dp_351 = 2131166005;

    public static final int dp_352 = 2131166006;

    public static final int dp_353 = 2131166007;

    public static final int dp_354 = 2131166008;

    public static final int dp_355 = 2131166009;

    public static final int dp_356 = 2131166010;

    public static final int dp_357 = 2131166011;

    public static final int dp_358 = 2131166012;

    public static final int dp_359 = 2131166013;

    public static final int dp_36 = 2131166014;

    public static final int dp_360 = 2131166015;

    public static final int dp_361 = 2131166016;

    public static final int dp_362 = 2131166017;

    public static final int dp_363 = 2131166018;

    public static final int dp_364 = 2131166019;

    public static final int dp_365 = 2131166020;

    public static final int dp_366 = 2131166021;

    public static final int dp_367 = 2131166022;

    public static final int dp_368 = 2131166023;

    public static final int dp_369 = 2131166024;

    public static final int dp_37 = 2131166025;

    public static final int dp_370 = 2131166026;

    public static final int dp_371 = 2131166027;

    public static final int dp_372 = 2131166028;

    public static final int dp_373 = 2131166029;

    public static final int dp_374 = 2131166030;

    public static final int dp_375 = 2131166031;

    public static final int dp_376 = 2131166032;

    public static final int dp_377 = 2131166033;

    public static final int dp_378 = 2131166034;

    public static final int dp_379 = 2131166035;

    public static final int dp_38 = 2131166036;

    public static final int dp_380 = 2131166037;

    public static final int dp_381 = 2131166038;

    public static final int dp_382 = 2131166039;

    public static final int dp_383 = 2131166040;

    public static final int dp_384 = 2131166041;

    public static final int dp_385 = 2131166042;

    public static final int dp_386 = 2131166043;

    public static final int dp_387 = 2131166044;

    public static final int dp_388 = 2131166045;

    public static final int dp_389 = 2131166046;

    public static final int dp_39 = 2131166047;

    public static final int dp_390 = 2131166048;

    public static final int dp_391 = 2131166049;

    public static final int dp_392 = 2131166050;

    public static final int dp_393 = 2131166051;

    public static final int dp_394 = 2131166052;

    public static final int dp_395 = 2131166053;

    public static final int dp_396 = 2131166054;

    public static final int dp_397 = 2131166055;

    public static final int dp_398 = 2131166056;

    public static final int dp_399 = 2131166057;

    public static final int dp_4 = 2131166058;

    public static final int dp_40 = 2131166059;

    public static final int dp_400 = 2131166060;

    public static final int dp_401 = 2131166061;

    public static final int dp_402 = 2131166062;

    public static final int dp_403 = 2131166063;

    public static final int dp_404 = 2131166064;

    public static final int dp_405 = 2131166065;

    public static final int dp_406 = 2131166066;

    public static final int dp_407 = 2131166067;

    public static final int dp_408 = 2131166068;

    public static final int dp_409 = 2131166069;

    public static final int dp_41 = 2131166070;

    public static final int dp_410 = 2131166071;

    public static final int dp_411 = 2131166072;

    public static final int dp_412 = 2131166073;

    public static final int dp_413 = 2131166074;

    public static final int dp_414 = 2131166075;

    public static final int dp_415 = 2131166076;

    public static final int dp_416 = 2131166077;

    public static final int dp_417 = 2131166078;

    public static final int dp_418 = 2131166079;

    public static final int dp_419 = 2131166080;

    public static final int dp_42 = 2131166081;

    public static final int dp_420 = 2131166082;

    public static final int dp_421 = 2131166083;

    public static final int dp_422 = 2131166084;

    public static final int dp_423 = 2131166085;

    public static final int dp_424 = 2131166086;

    public static final int dp_425 = 2131166087;

    public static final int dp_426 = 2131166088;

    public static final int dp_427 = 2131166089;

    public static final int dp_428 = 2131166090;

    public static final int dp_429 = 2131166091;

    public static final int dp_43 = 2131166092;

    public static final int dp_430 = 2131166093;

    public static final int dp_431 = 2131166094;

    public static final int dp_432 = 2131166095;

    public static final int dp_433 = 2131166096;

    public static final int dp_434 = 2131166097;

    public static final int dp_435 = 2131166098;

    public static final int dp_436 = 2131166099;

    public static final int dp_437 = 2131166100;

    public static final int dp_438 = 2131166101;

    public static final int dp_439 = 2131166102;

    public static final int dp_44 = 2131166103;

    public static final int dp_440 = 2131166104;

    public static final int dp_441 = 2131166105;

    public static final int dp_442 = 2131166106;

    public static final int dp_443 = 2131166107;

    public static final int dp_444 = 2131166108;

    public static final int dp_445 = 2131166109;

    public static final int dp_446 = 2131166110;

    public static final int dp_447 = 2131166111;

    public static final int dp_448 = 2131166112;

    public static final int dp_449 = 2131166113;

    public static final int dp_45 = 2131166114;

    public static final int dp_450 = 2131166115;

    public static final int dp_451 = 2131166116;

    public static final int dp_452 = 2131166117;

    public static final int dp_453 = 2131166118;

    public static final int dp_454 = 2131166119;

    public static final int dp_455 = 2131166120;

    public static final int dp_456 = 2131166121;

    public static final int dp_457 = 2131166122;

    public static final int dp_458 = 2131166123;

    public static final int dp_459 = 2131166124;

    public static final int dp_46 = 2131166125;

    public static final int dp_460 = 2131166126;

    public static final int dp_461 = 2131166127;

    public static final int dp_462 = 2131166128;

    public static final int dp_463 = 2131166129;

    public static final int dp_464 = 2131166130;

    public static final int dp_465 = 2131166131;

    public static final int dp_466 = 2131166132;

    public static final int dp_467 = 2131166133;

    public static final int dp_468 = 2131166134;

    public static final int dp_469 = 2131166135;

    public static final int dp_47 = 2131166136;

    public static final int dp_470 = 2131166137;

    public static final int dp_471 = 2131166138;

    public static final int dp_472 = 2131166139;

    public static final int dp_473 = 2131166140;

    public static final int dp_474 = 2131166141;

    public static final int dp_475 = 2131166142;

    public static final int dp_476 = 2131166143;

    public static final int dp_477 = 2131166144;

    public static final int dp_478 = 2131166145;

    public static final int dp_479 = 2131166146;

    public static final int dp_48 = 2131166147;

    public static final int dp_480 = 2131166148;

    public static final int dp_481 = 2131166149;

    public static final int dp_482 = 2131166150;

    public static final int dp_483 = 2131166151;

    public static final int dp_484 = 2131166152;

    public static final int dp_485 = 2131166153;

    public static final int dp_486 = 2131166154;

    public static final int dp_487 = 2131166155;

    public static final int dp_488 = 2131166156;

    public static final int dp_489 = 2131166157;

    public static final int dp_49 = 2131166158;

    public static final int dp_490 = 2131166159;

    public static final int dp_491 = 2131166160;

    public static final int dp_492 = 2131166161;

    public static final int dp_493 = 2131166162;

    public static final int dp_494 = 2131166163;

    public static final int dp_495 = 2131166164;

    public static final int dp_496 = 2131166165;

    public static final int dp_497 = 2131166166;

    public static final int dp_498 = 2131166167;

    public static final int dp_499 = 2131166168;

    public static final int dp_5 = 2131166169;

    public static final int dp_50 = 2131166170;

    public static final int dp_500 = 2131166171;

    public static final int dp_501 = 2131166172;

    public static final int dp_502 = 2131166173;

    public static final int dp_503 = 2131166174;

    public static final int dp_504 = 2131166175;

    public static final int dp_505 = 2131166176;

    public static final int dp_506 = 2131166177;

    public static final int dp_507 = 2131166178;

    public static final int dp_508 = 2131166179;

    public static final int dp_509 = 2131166180;

    public static final int dp_51 = 2131166181;

    public static final int dp_510 = 2131166182;

    public static final int dp_511 = 2131166183;

    public static final int dp_512 = 2131166184;

    public static final int dp_513 = 2131166185;

    public static final int dp_514 = 2131166186;

    public static final int dp_515 = 2131166187;

    public static final int dp_516 = 2131166188;

    public static final int dp_517 = 2131166189;

    public static final int dp_518 = 2131166190;

    public static final int dp_519 = 2131166191;

    public static final int dp_52 = 2131166192;

    public static final int dp_520 = 2131166193;

    public static final int dp_521 = 2131166194;

    public static final int dp_522 = 2131166195;

    public static final int dp_523 = 2131166196;

    public static final int dp_524 = 2131166197;

    public static final int dp_525 = 2131166198;

    public static final int dp_526 = 2131166199;

    public static final int dp_527 = 2131166200;

    public static final int dp_528 = 2131166201;

    public static final int dp_529 = 2131166202;

    public static final int dp_53 = 2131166203;

    public static final int dp_530 = 2131166204;

    public static final int dp_531 = 2131166205;

    public static final int dp_532 = 2131166206;

    public static final int dp_533 = 2131166207;

    public static final int dp_534 = 2131166208;

    public static final int dp_535 = 2131166209;

    public static final int dp_536 = 2131166210;

    public static final int dp_537 = 2131166211;

    public static final int dp_538 = 2131166212;

    public static final int dp_539 = 2131166213;

    public static final int dp_54 = 2131166214;

    public static final int dp_540 = 2131166215;

    public static final int dp_541 = 2131166216;

    public static final int dp_542 = 2131166217;

    public static final int dp_543 = 2131166218;

    public static final int dp_544 = 2131166219;

    public static final int dp_545 = 2131166220;

    public static final int dp_546 = 2131166221;

    public static final int dp_547 = 2131166222;

    public static final int dp_548 = 2131166223;

    public static final int dp_549 = 2131166224;

    public static final int dp_55 = 2131166225;

    public static final int dp_550 = 2131166226;

    public static final int dp_551 = 2131166227;

    public static final int dp_552 = 2131166228;

    public static final int dp_553 = 2131166229;

    public static final int dp_554 = 2131166230;

    public static final int dp_555 = 2131166231;

    public static final int dp_556 = 2131166232;

    public static final int dp_557 = 2131166233;

    public static final int dp_558 = 2131166234;

    public static final int dp_559 = 2131166235;

    public static final int dp_56 = 2131166236;

    public static final int dp_560 = 2131166237;

    public static final int dp_561 = 2131166238;

    public static final int dp_562 = 2131166239;

    public static final int dp_563 = 2131166240;

    public static final int dp_564 = 2131166241;

    public static final int dp_565 = 2131166242;

    public static final int dp_566 = 2131166243;

    public static final int dp_567 = 2131166244;

    public static final int dp_568 = 2131166245;

    public static final int dp_569 = 2131166246;

    public static final int dp_57 = 2131166247;

    public static final int dp_570 = 2131166248;

    public static final int dp_571 = 2131166249;

    public static final int dp_572 = 2131166250;

    public static final int dp_573 = 2131166251;

    public static final int dp_574 = 2131166252;

    public static final int dp_575 = 2131166253;

    public static final int dp_576 = 2131166254;

    public static final int dp_577 = 2131166255;

    public static final int dp_578 = 2131166256;

    public static final int dp_579 = 2131166257;

    public static final int dp_58 = 2131166258;

    public static final int dp_580 = 2131166259;

    public static final int dp_581 = 2131166260;

    public static final int dp_582 = 2131166261;

    public static final int dp_583 = 2131166262;

    public static final int dp_584 = 2131166263;

    public static final int dp_585 = 2131166264;

    public static final int dp_586 = 2131166265;

    public static final int dp_587 = 2131166266;

    public static final int dp_588 = 2131166267;

    public static final int dp_589 = 2131166268;

    public static final int dp_59 = 2131166269;

    public static final int dp_590 = 2131166270;

    public static final int dp_591 = 2131166271;

    public static final int dp_592 = 2131166272;

    public static final int dp_593 = 2131166273;

    public static final int dp_594 = 2131166274;

    public static final int dp_595 = 2131166275;

    public static final int dp_596 = 2131166276;

    public static final int dp_597 = 2131166277;

    public static final int dp_598 = 2131166278;

    public static final int dp_599 = 2131166279;

    public static final int dp_6 = 2131166280;

    public static final int dp_60 = 2131166281;

    public static final int dp_600 = 2131166282;

    public static final int dp_601 = 2131166283;

    public static final int dp_602 = 2131166284;

    public static final int dp_603 = 2131166285;

    public static final int dp_604 = 2131166286;

    public static final int dp_605 = 2131166287;

    public static final int dp_606 = 2131166288;

    public static final int dp_607 = 2131166289;

    public static final int dp_608 = 2131166290;

    public static final int dp_609 = 2131166291;

    public static final int dp_61 = 2131166292;

    public static final int dp_610 = 2131166293;

    public static final int dp_611 = 2131166294;

    public static final int dp_612 = 2131166295;

    public static final int dp_613 = 2131166296;

    public static final int dp_614 = 2131166297;

    public static final int dp_615 = 2131166298;

    public static final int dp_616 = 2131166299;

    public static final int dp_617 = 2131166300;

    public static final int dp_618 = 2131166301;

    public static final int dp_619 = 2131166302;

    public static final int dp_62 = 2131166303;

    public static final int dp_620 = 2131166304;

    public static final int dp_621 = 2131166305;

    public static final int dp_622 = 2131166306;

    public static final int dp_623 = 2131166307;

    public static final int dp_624 = 2131166308;

    public static final int dp_625 = 2131166309;

    public static final int dp_626 = 2131166310;

    public static final int dp_627 = 2131166311;

    public static final int dp_628 = 2131166312;

    public static final int dp_629 = 2131166313;

    public static final int dp_63 = 2131166314;

    public static final int dp_630 = 2131166315;

    public static final int dp_631 = 2131166316;

    public static final int dp_632 = 2131166317;

    public static final int dp_633 = 2131166318;

    public static final int dp_634 = 2131166319;

    public static final int dp_635 = 2131166320;

    public static final int dp_636 = 2131166321;

    public static final int dp_637 = 2131166322;

    public static final int dp_638 = 2131166323;

    public static final int dp_639 = 2131166324;

    public static final int dp_64 = 2131166325;

    public static final int dp_640 = 2131166326;

    public static final int dp_641 = 2131166327;

    public static final int dp_642 = 2131166328;

    public static final int dp_643 = 2131166329;

    public static final int dp_644 = 2131166330;

    public static final int dp_645 = 2131166331;

    public static final int dp_646 = 2131166332;

    public static final int dp_647 = 2131166333;

    public static final int dp_648 = 2131166334;

    public static final int dp_649 = 2131166335;

    public static final int dp_65 = 2131166336;

    public static final int dp_650 = 2131166337;

    public static final int dp_651 = 2131166338;

    public static final int dp_652 = 2131166339;

    public static final int dp_653 = 2131166340;

    public static final int dp_654 = 2131166341;

    public static final int dp_655 = 2131166342;

    public static final int dp_656 = 2131166343;

    public static final int dp_657 = 2131166344;

    public static final int dp_658 = 2131166345;

    public static final int dp_659 = 2131166346;

    public static final int dp_66 = 2131166347;

    public static final int dp_660 = 2131166348;

    public static final int dp_661 = 2131166349;

    public static final int dp_662 = 2131166350;

    public static final int dp_663 = 2131166351;

    public static final int dp_664 = 2131166352;

    public static final int dp_665 = 2131166353;

    public static final int dp_666 = 2131166354;

    public static final int dp_667 = 2131166355;

    public static final int dp_668 = 2131166356;

    public static final int dp_669 = 2131166357;

    public static final int dp_67 = 2131166358;

    public static final int dp_670 = 2131166359;

    public static final int dp_671 = 2131166360;

    public static final int dp_672 = 2131166361;

    public static final int dp_673 = 2131166362;

    public static final int dp_674 = 2131166363;

    public static final int dp_675 = 2131166364;

    public static final int dp_676 = 2131166365;

    public static final int dp_677 = 2131166366;

    public static final int dp_678 = 2131166367;

    public static final int dp_679 = 2131166368;

    public static final int dp_68 = 2131166369;

    public static final int dp_680 = 2131166370;

    public static final int dp_681 = 2131166371;

    public static final int dp_682 = 2131166372;

    public static final int dp_683 = 2131166373;

    public static final int dp_684 = 2131166374;

    public static final int dp_685 = 2131166375;

    public static final int dp_686 = 2131166376;

    public static final int dp_687 = 2131166377;

    public static final int dp_688 = 2131166378;

    public static final int dp_689 = 2131166379;

    public static final int dp_69 = 2131166380;

    public static final int dp_690 = 2131166381;

    public static final int dp_691 = 2131166382;

    public static final int dp_692 = 2131166383;

    public static final int dp_693 = 2131166384;

    public static final int dp_694 = 2131166385;

    public static final int dp_695 = 2131166386;

    public static final int dp_696 = 2131166387;

    public static final int dp_697 = 2131166388;

    public static final int dp_698 = 2131166389;

    public static final int dp_699 = 2131166390;

    public static final int dp_7 = 2131166391;

    public static final int dp_70 = 2131166392;

    public static final int dp_700 = 2131166393;

    public static final int dp_701 = 2131166394;

    public static final int dp_702 = 2131166395;

    public static final int dp_703 = 2131166396;

    public static final int dp_704 = 2131166397;

    public static final int dp_705 = 2131166398;

    public static final int dp_706 = 2131166399;

    public static final int dp_707 = 2131166400;

    public static final int dp_708 = 2131166401;

    public static final int dp_709 = 2131166402;

    public static final int dp_71 = 2131166403;

    public static final int dp_710 = 2131166404;

    public static final int dp_711 = 2131166405;

    public static final int dp_712 = 2131166406;

    public static final int dp_713 = 2131166407;

    public static final int dp_714 = 2131166408;

    public static final int dp_715 = 2131166409;

    public static final int dp_716 = 2131166410;

    public static final int dp_717 = 2131166411;

    public static final int dp_718 = 2131166412;

    public static final int dp_719 = 2131166413;

    public static final int dp_72 = 2131166414;

    public static final int dp_720 = 2131166415;

    public static final int dp_721 = 2131166416;

    public static final int dp_722 = 2131166417;

    public static final int dp_723 = 2131166418;

    public static final int dp_724 = 2131166419;

    public static final int dp_725 = 2131166420;

    public static final int dp_726 = 2131166421;

    public static final int dp_727 = 2131166422;

    public static final int dp_728 = 2131166423;

    public static final int dp_729 = 2131166424;

    public static final int dp_73 = 2131166425;

    public static final int dp_730 = 2131166426;

    public static final int dp_731 = 2131166427;

    public static final int dp_732 = 2131166428;

    public static final int dp_733 = 2131166429;

    public static final int dp_734 = 2131166430;

    public static final int dp_735 = 2131166431;

    public static final int dp_736 = 2131166432;

    public static final int dp_737 = 2131166433;

    public static final int dp_738 = 2131166434;

    public static final int dp_739 = 2131166435;

    public static final int dp_74 = 2131166436;

    public static final int dp_740 = 2131166437;

    public static final int dp_741 = 2131166438;

    public static final int dp_742 = 2131166439;

    public static final int dp_743 = 2131166440;

    public static final int dp_744 = 2131166441;

    public static final int dp_745 = 2131166442;

    public static final int dp_746 = 2131166443;

    public static final int dp_747 = 2131166444;

    public static final int dp_748 = 2131166445;

    public static final int dp_749 = 2131166446;

    public static final int dp_75 = 2131166447;

    public static final int dp_750 = 2131166448;

    public static final int dp_751 = 2131166449;

    public static final int dp_752 = 2131166450;

    public static final int dp_753 = 2131166451;

    public static final int dp_754 = 2131166452;

    public static final int dp_755 = 2131166453;

    public static final int dp_756 = 2131166454;

    public static final int dp_757 = 2131166455;

    public static final int dp_758 = 2131166456;

    public static final int dp_759 = 2131166457;

    public static final int dp_76 = 2131166458;

    public static final int dp_760 = 2131166459;

    public static final int dp_761 = 2131166460;

    public static final int dp_762 = 2131166461;

    public static final int dp_763 = 2131166462;

    public static final int dp_764 = 2131166463;

    public static final int dp_765 = 2131166464;

    public static final int dp_766 = 2131166465;

    public static final int dp_767 = 2131166466;

    public static final int dp_768 = 2131166467;

    public static final int dp_769 = 2131166468;

    public static final int dp_77 = 2131166469;

    public static final int dp_770 = 2131166470;

    public static final int dp_771 = 2131166471;

    public static final int dp_772 = 2131166472;

    public static final int dp_773 = 2131166473;

    public static final int dp_774 = 2131166474;

    public static final int dp_775 = 2131166475;

    public static final int dp_776 = 2131166476;

    public static final int dp_777 = 2131166477;

    public static final int dp_778 = 2131166478;

    public static final int dp_779 = 2131166479;

    public static final int dp_78 = 2131166480;

    public static final int dp_780 = 2131166481;

    public static final int dp_781 = 2131166482;

    public static final int dp_782 = 2131166483;

    public static final int dp_783 = 2131166484;

    public static final int dp_784 = 2131166485;

    public static final int dp_785 = 2131166486;

    public static final int dp_786 = 2131166487;

    public static final int dp_787 = 2131166488;

    public static final int dp_788 = 2131166489;

    public static final int dp_789 = 2131166490;

    public static final int dp_79 = 2131166491;

    public static final int dp_790 = 2131166492;

    public static final int dp_791 = 2131166493;

    public static final int dp_792 = 2131166494;

    public static final int dp_793 = 2131166495;

    public static final int dp_794 = 2131166496;

    public static final int dp_795 = 2131166497;

    public static final int dp_796 = 2131166498;

    public static final int dp_797 = 2131166499;

    public static final int dp_798 = 2131166500;

    public static final int dp_799 = 2131166501;

    public static final int dp_8 = 2131166502;

    public static final int dp_80 = 2131166503;

    public static final int dp_800 = 2131166504;

    public static final int dp_801 = 2131166505;

    public static final int dp_802 = 2131166506;

    public static final int dp_803 = 2131166507;

    public static final int dp_804 = 2131166508;

    public static final int dp_805 = 2131166509;

    public static final int dp_806 = 2131166510;

    public static final int dp_807 = 2131166511;

    public static final int dp_808 = 2131166512;

    public static final int dp_809 = 2131166513;

    public static final int dp_81 = 2131166514;

    public static final int dp_810 = 2131166515;

    public static final int dp_811 = 2131166516;

    public static final int dp_812 = 2131166517;

    public static final int dp_813 = 2131166518;

    public static final int dp_814 = 2131166519;

    public static final int dp_815 = 2131166520;

    public static final int dp_816 = 2131166521;

    public static final int dp_817 = 2131166522;

    public static final int dp_818 = 2131166523;

    public static final int dp_819 = 2131166524;

    public static final int dp_82 = 2131166525;

    public static final int dp_820 = 2131166526;

    public static final int dp_821 = 2131166527;

    public static final int dp_822 = 2131166528;

    public static final int dp_823 = 2131166529;

    public static final int dp_824 = 2131166530;

    public static final int dp_825 = 2131166531;

    public static final int dp_826 = 2131166532;

    public static final int dp_827 = 2131166533;

    public static final int dp_828 = 2131166534;

    public static final int dp_829 = 2131166535;

    public static final int dp_83 = 2131166536;

    public static final int dp_830 = 2131166537;

    public static final int dp_831 = 2131166538;

    public static final int dp_832 = 2131166539;

    public static final int dp_833 = 2131166540;

    public static final int dp_834 = 2131166541;

    public static final int dp_835 = 2131166542;

    public static final int dp_836 = 2131166543;

    public static final int dp_837 = 2131166544;

    public static final int dp_838 = 2131166545;

    public static final int dp_839 = 2131166546;

    public static final int dp_84 = 2131166547;

    public static final int dp_840 = 2131166548;

    public static final int dp_841 = 2131166549;

    public static final int dp_842 = 2131166550;

    public static final int dp_843 = 2131166551;

    public static final int dp_844 = 2131166552;

    public static final int dp_845 = 2131166553;

    public static final int dp_846 = 2131166554;

    public static final int dp_847 = 2131166555;

    public static final int dp_848 = 2131166556;

    public static final int dp_849 = 2131166557;

    public static final int dp_85 = 2131166558;

    public static final int dp_850 = 2131166559;

    public static final int dp_851 = 2131166560;

    public static final int dp_852 = 2131166561;

    public static final int dp_853 = 2131166562;

    public static final int dp_854 = 2131166563;

    public static final int dp_855 = 2131166564;

    public static final int dp_856 = 2131166565;

    public static final int dp_857 = 2131166566;

    public static final int dp_858 = 2131166567;

    public static final int dp_859 = 2131166568;

    public static final int dp_86 = 2131166569;

    public static final int dp_860 = 2131166570;

    public static final int dp_861 = 2131166571;

    public static final int dp_862 = 2131166572;

    public static final int dp_863 = 2131166573;

    public static final int dp_864 = 2131166574;

    public static final int dp_865 = 2131166575;

    public static final int dp_866 = 2131166576;

    public static final int dp_867 = 2131166577;

    public static final int dp_868 = 2131166578;

    public static final int dp_869 = 2131166579;

    public static final int dp_87 = 2131166580;

    public static final int dp_870 = 2131166581;

    public static final int dp_871 = 2131166582;

    public static final int dp_872 = 2131166583;

    public static final int dp_873 = 2131166584;

    public static final int dp_874 = 2131166585;

    public static final int dp_875 = 2131166586;

    public static final int dp_876 = 2131166587;

    public static final int dp_877 = 2131166588;

    public static final int dp_878 = 2131166589;

    public static final int dp_879 = 2131166590;

    public static final int dp_88 = 2131166591;

    public static final int dp_880 = 2131166592;

    public static final int dp_881 = 2131166593;

    public static final int dp_882 = 2131166594;

    public static final int dp_883 = 2131166595;

    public static final int dp_884 = 2131166596;

    public static final int dp_885 = 2131166597;

    public static final int dp_886 = 2131166598;

    public static final int dp_887 = 2131166599;

    public static final int dp_888 = 2131166600;

    public static final int dp_889 = 2131166601;

    public static final int dp_89 = 2131166602;

    public static final int dp_890 = 2131166603;

    public static final int dp_891 = 2131166604;

    public static final int dp_892 = 2131166605;

    public static final int dp_893 = 2131166606;

    public static final int dp_894 = 2131166607;

    public static final int dp_895 = 2131166608;

    public static final int dp_896 = 2131166609;

    public static final int dp_897 = 2131166610;

    public static final int dp_898 = 2131166611;

    public static final int dp_899 = 2131166612;

    public static final int dp_9 = 2131166613;

    public static final int dp_90 = 2131166614;

    public static final int dp_900 = 2131166615;

    public static final int dp_901 = 2131166616;

    public static final int dp_902 = 2131166617;

    public static final int dp_903 = 2131166618;

    public static final int dp_904 = 2131166619;

    public static final int dp_905 = 2131166620;

    public static final int dp_906 = 2131166621;

    public static final int dp_907 = 2131166622;

    public static final int dp_908 = 2131166623;

    public static final int dp_909 = 2131166624;

    public static final int dp_91 = 2131166625;

    public static final int dp_910 = 2131166626;

    public static final int dp_911 = 2131166627;

    public static final int dp_912 = 2131166628;

    public static final int dp_913 = 2131166629;

    public static final int dp_914 = 2131166630;

    public static final int dp_915 = 2131166631;

    public static final int dp_916 = 2131166632;

    public static final int dp_917 = 2131166633;

    public static final int dp_918 = 2131166634;

    public static final int dp_919 = 2131166635;

    public static final int dp_92 = 2131166636;

    public static final int dp_920 = 2131166637;

    public static final int dp_921 = 2131166638;

    public static final int dp_922 = 2131166639;

    public static final int dp_923 = 2131166640;

    public static final int dp_924 = 2131166641;

    public static final int dp_925 = 2131166642;

    public static final int dp_926 = 2131166643;

    public static final int dp_927 = 2131166644;

    public static final int dp_928 = 2131166645;

    public static final int dp_929 = 2131166646;

    public static final int dp_93 = 2131166647;

    public static final int dp_930 = 2131166648;

    public static final int dp_931 = 2131166649;

    public static final int dp_932 = 2131166650;

    public static final int dp_933 = 2131166651;

    public static final int dp_934 = 2131166652;

    public static final int dp_935 = 2131166653;

    public static final int dp_936 = 2131166654;

    public static final int dp_937 = 2131166655;

    public static final int dp_938 = 2131166656;

    public static final int dp_939 = 2131166657;

    public static final int dp_94 = 2131166658;

    public static final int dp_940 = 2131166659;

    public static final int dp_941 = 2131166660;

    public static final int dp_942 = 2131166661;

    public static final int dp_943 = 2131166662;

    public static final int dp_944 = 2131166663;

    public static final int dp_945 = 2131166664;

    public static final int dp_946 = 2131166665;

    public static final int dp_947 = 2131166666;

    public static final int dp_948 = 2131166667;

    public static final int dp_949 = 2131166668;

    public static final int dp_95 = 2131166669;

    public static final int dp_950 = 2131166670;

    public static final int dp_951 = 2131166671;

    public static final int dp_952 = 2131166672;

    public static final int dp_953 = 2131166673;

    public static final int dp_954 = 2131166674;

    public static final int dp_955 = 2131166675;

    public static final int dp_956 = 2131166676;

    public static final int dp_957 = 2131166677;

    public static final int dp_958 = 2131166678;

    public static final int dp_959 = 2131166679;

    public static final int dp_96 = 2131166680;

    public static final int dp_960 = 2131166681;

    public static final int dp_961 = 2131166682;

    public static final int dp_962 = 2131166683;

    public static final int dp_963 = 2131166684;

    public static final int dp_964 = 2131166685;

    public static final int dp_965 = 2131166686;

    public static final int dp_966 = 2131166687;

    public static final int dp_967 = 2131166688;

    public static final int dp_968 = 2131166689;

    public static final int dp_969 = 2131166690;

    public static final int dp_97 = 2131166691;

    public static final int dp_970 = 2131166692;

    public static final int dp_971 = 2131166693;

    public static final int dp_972 = 2131166694;

    public static final int dp_973 = 2131166695;

    public static final int dp_974 = 2131166696;

    public static final int dp_975 = 2131166697;

    public static final int dp_976 = 2131166698;

    public static final int dp_977 = 2131166699;

    public static final int dp_978 = 2131166700;

    public static final int dp_979 = 2131166701;

    public static final int dp_98 = 2131166702;

    public static final int dp_980 = 2131166703;

    public static final int dp_981 = 2131166704;

    public static final int dp_982 = 2131166705;

    public static final int dp_983 = 2131166706;

    public static final int dp_984 = 2131166707;

    public static final int dp_985 = 2131166708;

    public static final int dp_986 = 2131166709;

    public static final int dp_987 = 2131166710;

    public static final int dp_988 = 2131166711;

    public static final int dp_989 = 2131166712;

    public static final int dp_99 = 2131166713;

    public static final int dp_990 = 2131166714;

    public static final int dp_991 = 2131166715;

    public static final int dp_992 = 2131166716;

    public static final int dp_993 = 2131166717;

    public static final int dp_994 = 2131166718;

    public static final int dp_995 = 2131166719;

    public static final int dp_996 = 2131166720;

    public static final int dp_997 = 2131166721;

    public static final int dp_998 = 2131166722;

    public static final int dp_999 = 2131166723;

    public static final int exp_received_outer_height = 2131166735;

    public static final int exp_received_padding_left_right = 2131166736;

    public static final int exp_received_padding_top_bottom = 2131166737;

    public static final int exp_received_ts = 2131166738;

    public static final int general_spacing = 2131166760;

    public static final int qrcode_height = 2131167532;

    public static final int qrcode_width = 2131167533;

    public static final int sp_10 = 2131167539;

    public static final int sp_12 = 2131167540;

    public static final int sp_13 = 2131167541;

    public static final int sp_14 = 2131167542;

    public static final int sp_15 = 2131167543;

    public static final int sp_16 = 2131167544;

    public static final int sp_17 = 2131167545;

    public static final int sp_18 = 2131167546;

    public static final int sp_19 = 2131167547;

    public static final int sp_20 = 2131167548;

    public static final int sp_21 = 2131167549;

    public static final int sp_22 = 2131167550;

    public static final int sp_23 = 2131167551;

    public static final int sp_24 = 2131167552;

    public static final int sp_25 = 2131167553;

    public static final int sp_26 = 2131167554;

    public static final int sp_27 = 2131167555;

    public static final int sp_28 = 2131167556;

    public static final int sp_30 = 2131167557;

    public static final int sp_31 = 2131167558;

    public static final int sp_32 = 2131167559;

    public static final int sp_33 = 2131167560;

    public static final int sp_34 = 2131167561;

    public static final int sp_35 = 2131167562;

    public static final int sp_37 = 2131167563;

    public static final int sp_40 = 2131167564;

    public static final int sp_46 = 2131167565;

    public static final int sp_50 = 2131167566;

    public static final int wechat_size = 2131168856;

    public static final int wechat_tip_size = 2131168857;
  }

  public static final class drawable {
    private drawable() {}

    public static final int bg_agreement_focused = 2131230938;

    public static final int bg_agreement_normal = 2131230939;

    public static final int bg_check_focus = 2131230940;

    public static final int bg_check_normal = 2131230941;

    public static final int bg_check_w = 2131230942;

    public static final int bg_third_login = 2131230951;

    public static final int bg_third_login_ad = 2131230952;

    public static final int exp_go_get_exp_bg = 2131231352;

    public static final int ic_authirze_check = 2131231484;

    public static final int ic_authorize = 2131231485;

    public static final int ic_baseline_check_24 = 2131231486;

    public static final int icon_wechat = 2131231512;

    public static final int selector_agreement_bg = 2131232033;

    public static final int selector_btn_bg = 2131232035;

    public static final int selector_check_perssion = 2131232037;

    public static final int shape_btn_radius_focus = 2131232049;

    public static final int shape_btn_radius_normal = 2131232050;

    public static final int shape_scroller_radius_line = 2131232053;

    public static final int shape_scroller_radius_line_bg = 2131232054;
  }

  public static final class id {
    private id() {}

    public static final int btn_cancel = 2131296383;

    public static final int btn_positive = 2131296393;

    public static final int clamp = 2131296451;

    public static final int frame_bind = 2131296598;

    public static final int frame_login = 2131296600;

    public static final int iv_app_icon = 2131296814;

    public static final int iv_bind_qrcode = 2131296822;

    public static final int iv_login_cover = 2131297011;

    public static final int iv_login_qrcode = 2131297012;

    public static final int iv_user_icon = 2131297153;

    public static final int layout_authorize = 2131297194;

    public static final int layout_authorize_top = 2131297195;

    public static final int layout_bind = 2131297196;

    public static final int layout_check_user_info = 2131297197;

    public static final int layout_check_user_phone = 2131297198;

    public static final int layout_login = 2131297199;

    public static final int layout_web = 2131297201;

    public static final int lin_author_agree = 2131297208;

    public static final int mirror = 2131297357;

    public static final int repeat = 2131297603;

    public static final int scrollView = 2131297752;

    public static final int text_message = 2131297848;

    public static final int text_title = 2131297849;

    public static final int tv_agree_five = 2131297886;

    public static final int tv_agree_four = 2131297887;

    public static final int tv_agree_one = 2131297888;

    public static final int tv_agree_three = 2131297889;

    public static final int tv_agree_title = 2131297890;

    public static final int tv_agree_two = 2131297891;

    public static final int tv_agreement_one = 2131297892;

    public static final int tv_agreement_three = 2131297893;

    public static final int tv_agreement_two = 2131297894;

    public static final int tv_app_name = 2131297909;

    public static final int tv_authiror_contact = 2131297921;

    public static final int tv_bind_contact = 2131297924;

    public static final int tv_login_contact = 2131298028;

    public static final int tv_user_phone = 2131298142;
  }

  public static final class layout {
    private layout() {}

    public static final int activity_huan_login = 2131427399;
  }

  public static final class string {
    private string() {}

    public static final int agreement_authorize = 2131689546;

    public static final int agreement_secret = 2131689547;

    public static final int agreement_user = 2131689548;

    public static final int authorize_agreement_tip = 2131689559;

    public static final int authorize_agreement_tip2 = 2131689560;

    public static final int authorize_info_name = 2131689561;

    public static final int authorize_info_phone = 2131689562;

    public static final int authorize_tip = 2131689563;

    public static final int bind_title = 2131689579;

    public static final int cancel = 2131689581;

    public static final int contact = 2131689594;

    public static final int exp_received_content = 2131689631;

    public static final int login_subtitle = 2131689694;

    public static final int login_tip = 2131689695;

    public static final int login_title = 2131689696;

    public static final int positive = 2131689759;
  }

  public static final class style {
    private style() {}

    public static final int activityDialog = 2131755391;
  }

  public static final class styleable {
    private styleable() {}

    public static final int[] RoundFrameLayout = {
      2130968629, 2130968630, 2130968797, 2130968890, 2130968891
    };

    public static final int RoundFrameLayout_bottomLeftRadius = 0;

    public static final int RoundFrameLayout_bottomRightRadius = 1;

    public static final int RoundFrameLayout_rfl_radius = 2;

    public static final int RoundFrameLayout_topLeftRadius = 3;

    public static final int RoundFrameLayout_topRightRadius = 4;

    public static final int[] RoundedImageView = {
      16843037, 2130968798, 2130968799, 2130968800, 2130968801, 2130968802, 2130968803, 2130968804
      , 2130968805, 2130968806, 2130968807, 2130968808, 2130968809
    };

    public static final int RoundedImageView_android_scaleType = 0;

    public static final int RoundedImageView_riv_border_color = 1;

    public static final int RoundedImageView_riv_border_width = 2;

    public static final int RoundedImageView_riv_corner_radius = 3;

    public static final int RoundedImageView_riv_corner_radius_bottom_left = 4;

    public static final int RoundedImageView_riv_corner_radius_bottom_right = 5;

    public static final int RoundedImageView_riv_corner_radius_top_left = 6;

    public static final int RoundedImageView_riv_corner_radius_top_right = 7;

    public static final int RoundedImageView_riv_mutate_background = 8;

    public static final int RoundedImageView_riv_oval = 9;

    public static final int RoundedImageView_riv_tile_mode = 10;

    public static final int RoundedImageView_riv_tile_mode_x = 11;

    public static final int RoundedImageView_riv_tile_mode_y = 12;
  }
}
