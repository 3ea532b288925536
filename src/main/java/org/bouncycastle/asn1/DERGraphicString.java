package org.bouncycastle.asn1;

import apkmanager.stringen.v1.StringScrambler;

public class DERGraphicString
    extends ASN1GraphicString
{
    /**
     * basic constructor - byte encoded string.
     */
    public DERGraphicString(byte[] contents)
    {
        this(contents, true);
    }

    public DERGraphicString(byte[] contents, boolean clone)
    {
        super(contents, clone);
    }

    /**
     * return a GraphicString from the passed in object
     *
     * @param obj a DERGraphicString or an object that can be converted into one.
     * @exception IllegalArgumentException if the object cannot be converted.
     * @return a DERGraphicString instance, or null.
     */
    public static DERGraphicString getInstance(
        Object  obj)
    {
        if (obj == null || obj instanceof DERGraphicString)
        {
            return (DERGraphicString)obj;
        }
        else if (obj instanceof ASN1GraphicString)
        {
            return new DERGraphicString(((ASN1GraphicString)obj).contents, false);
        }
        else if (obj instanceof byte[])
        {
            try
            {
                return (DERGraphicString)fromByteArray((byte[])obj);
            }
            catch (Exception e)
            {
                throw new IllegalArgumentException(StringScrambler.scramble("").intern() + e.toString());
            }
        }

        throw new IllegalArgumentException(StringScrambler.scramble("").intern() + obj.getClass().getName());
    }

    /**
     * return a DERGraphicString from a tagged object.
     *
     * @param obj      the tagged object holding the object we want
     * @param explicit true if the object is meant to be explicitly
     *                 tagged false otherwise.
     * @exception IllegalArgumentException if the tagged object cannot
     *               be converted.
     * @return a DERGraphicString instance, or null.
     */
    public static DERGraphicString getInstance(
        ASN1TaggedObject obj,
        boolean          explicit)
    {
        ASN1Primitive o = obj.getObject();

        if (explicit || o instanceof DERGraphicString)
        {
            return getInstance(o);
        }

        return new DERGraphicString(ASN1OctetString.getInstance(o).getOctets());
    }
}
