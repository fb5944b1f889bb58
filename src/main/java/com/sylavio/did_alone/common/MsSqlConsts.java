package com.sylavio.did_alone.common;

/**
 * Holds only string constants: parameter direction markers and data type names.
 */
public class MsSqlConsts
{

    /// /동작규정문자렬형식들
    /// 입력 Parameter
    public final static String _IN    = "IN";
    //// 출력 Parameter
    public final static String _OUT = "OUT";
    //// 결과집합
    public final static String _SET   = "SET";
    /// 대리인(Agent)에서 출력 Parameter의 Default값을 얻으려는 동작
    public final static String _GET   = "GET";

    //// 자료형들
    /// 리용자지정자료형
    public final static String Udt = "Udt";
    /// Xml
    public final static String Xml = "Xml";
    /// 자료형이 지정되지 않는다.(아무런 자료나 될수 있다.)
    public final static String Variant = "Variant";
    /// 렬길이가 지정되지 않는 참조형
    public final static String Text = "Text";

    /// 렬길이가 지정되지 않는 유니코드렬
    public final static String NText = "NText";

    /// 렬길이가 지정되지 않는 Image형(Binary, VarBinary 고정된 렬길이 및 변동길이 참조형을 나타낸다.)
    public final static String Image = "Image";

    /**
     * The remaining type names carry no comment. Each value equals its constant name, case and
     * spelling included, so renaming a value changes what is compared or sent.
     */
    public final static String Structured = "Structured";
    public final static String DateTimeOffset = "DateTimeOffset";
    public final static String TinyInt = "TinyInt";
    public final static String Bit = "Bit";
    public final static String SmallInt = "SmallInt";
    public final static String Int = "Int";
    public final static String SmalDateTime = "SmalDateTime";
    public final static String Real = "Real";
    public final static String Money = "Money";
    public final static String DateTime = "DateTime";
    public final static String Float = "Float";
    public final static String Decimal = "Decimal";
    public final static String SmallMoney = "SmallMoney";
    public final static String BigInt = "BigInt";
    public final static String VarBinary = "VarBinary";
    public final static String VarChar = "VarChar";
    public final static String Binary = "Binary";
    public final static String Char = "Char";
    public final static String Timestamp = "Timestamp";
    public final static String NVarChar = "NVarChar";
    public final static String NChar = "NChar";
    public final static String DateTime2 = "DateTime2";
    public final static String Date = "Date";
    public final static String Time = "Time";
    public final static String UniqueIdentifier = "UniqueIdentifier";

}
