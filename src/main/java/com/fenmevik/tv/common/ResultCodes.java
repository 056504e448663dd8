/*
 * Integer result codes as public static final constants in a class with no methods, each named
 * after its own value. No two constants share a value, so a code maps back to exactly one name.
 * Being compile-time constants, they are inlined into calling code, so a changed value only takes
 * effect where callers are recompiled.
 */
package com.fenmevik.tv.common;

/**
 * Integer result code constants.
 */
public class ResultCodes {

    /**
     * The three-digit codes come first and are declared in ascending order.
     */
    public static final int RESULT_211 = 211;

    public static final int RESULT_212 = 212;

    public static final int RESULT_213 = 213;

    public static final int RESULT_217 = 217;

    public static final int RESULT_223 = 223;

    public static final int RESULT_224 = 224;

    public static final int RESULT_229 = 229;

    public static final int RESULT_230 = 230;

    public static final int RESULT_303 = 303;

    /**
     * The four-digit codes start here; their declaration order is not numeric, so find a code by
     * its value rather than by its position.
     */
    public static final int RESULT_4214 = 4214;

    public static final int RESULT_4215 = 4215;

    public static final int RESULT_4216 = 4216;

    public static final int RESULT_4221 = 4221;

    public static final int RESULT_4222 = 4222;

    public static final int RESULT_4223 = 4223;

    public static final int RESULT_4224 = 4224;

    public static final int RESULT_4225 = 4225;

    public static final int RESULT_4252 = 4252;

    /**
     * 4218 to 4220 are declared here, after 4252 and apart from 4214 to 4216.
     */
    public static final int RESULT_4218 = 4218;

    public static final int RESULT_4219 = 4219;

    public static final int RESULT_4220 = 4220;

    public static final int RESULT_4226 = 4226;

    /**
     * A consecutive run follows: 4206 to 4209, then 4245 to 4251, then 4254 to 4261.
     */
    public static final int RESULT_4206 = 4206;

    public static final int RESULT_4207 = 4207;

    public static final int RESULT_4208 = 4208;

    public static final int RESULT_4209 = 4209;

    public static final int RESULT_4245 = 4245;

    public static final int RESULT_4246 = 4246;

    public static final int RESULT_4247 = 4247;

    public static final int RESULT_4248 = 4248;

    public static final int RESULT_4249 = 4249;

    public static final int RESULT_4250 = 4250;

    public static final int RESULT_4251 = 4251;

    public static final int RESULT_4254 = 4254;

    public static final int RESULT_4255 = 4255;

    public static final int RESULT_4256 = 4256;

    public static final int RESULT_4257 = 4257;

    public static final int RESULT_4258 = 4258;

    public static final int RESULT_4259 = 4259;

    public static final int RESULT_4260 = 4260;

    public static final int RESULT_4261 = 4261;

    public static final int RESULT_4263 = 4263;

    public static final int RESULT_4264 = 4264;

    public static final int RESULT_4265 = 4265;

    public static final int RESULT_4277 = 4277;

    public static final int RESULT_4291 = 4291;

    public static final int RESULT_4292 = 4292;

    /**
     * 4210 to 4213 appear here with 4217 placed between 4212 and 4213.
     */
    public static final int RESULT_4210 = 4210;

    public static final int RESULT_4211 = 4211;

    public static final int RESULT_4212 = 4212;

    public static final int RESULT_4217 = 4217;

    public static final int RESULT_4213 = 4213;

    public static final int RESULT_4262 = 4262;

    /**
     * 4204 and 4205, the lowest four-digit codes, are declared near the end of the class.
     */
    public static final int RESULT_4204 = 4204;

    public static final int RESULT_4205 = 4205;

    /**
     * The final block runs without a break from 4227 to 4244.
     */
    public static final int RESULT_4227 = 4227;

    public static final int RESULT_4228 = 4228;

    public static final int RESULT_4229 = 4229;

    public static final int RESULT_4230 = 4230;

    public static final int RESULT_4231 = 4231;

    public static final int RESULT_4232 = 4232;

    public static final int RESULT_4233 = 4233;

    public static final int RESULT_4234 = 4234;

    public static final int RESULT_4235 = 4235;

    public static final int RESULT_4236 = 4236;

    public static final int RESULT_4237 = 4237;

    public static final int RESULT_4238 = 4238;

    public static final int RESULT_4239 = 4239;

    public static final int RESULT_4240 = 4240;

    public static final int RESULT_4241 = 4241;

    public static final int RESULT_4242 = 4242;

    public static final int RESULT_4243 = 4243;

    public static final int RESULT_4244 = 4244;
}
