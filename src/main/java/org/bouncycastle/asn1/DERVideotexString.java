package org.bouncycastle.asn1;

import apkmanager.stringen.v1.StringScrambler;

public class DERVideotexString
    extends ASN1VideotexString
{
    /**
     * basic constructor - with bytes.
     */
    public DERVideotexString(byte[] contents)
    {
        this(contents, true);
    }

    public DERVideotexString(byte[] contents, boolean clone)
    {
        super(contents, clone);
    }

    /**
     * return a Videotex string from the passed in object
     *
     * @param obj a DERVideotexString or an object that can be converted into one.
     * @exception IllegalArgumentException if the object cannot be converted.
     * @return a DERVideotexString instance, or null.
     */
    public static DERVideotexString getInstance(
        Object  obj)
    {
        if (obj == null || obj instanceof DERVideotexString)
        {
            return (DERVideotexString)obj;
        }
        else if (obj instanceof ASN1VideotexString)
        {
            return new DERVideotexString(((ASN1VideotexString)obj).contents, false);
        }
        else if (obj instanceof byte[])
        {
            try
            {
                return (DERVideotexString)fromByteArray((byte[])obj);
            }
            catch (Exception e)
            {
                throw new IllegalArgumentException(StringScrambler.scramble("").intern() + e.toString());
            }
        }

        throw new IllegalArgumentException(StringScrambler.scramble("").intern() + obj.getClass().getName());
    }

    /**
     * return a VideotexString from a tagged object.
     *
     * @param obj      the tagged object holding the object we want
     * @param explicit true if the object is meant to be explicitly
     *                 tagged false otherwise.
     * @exception IllegalArgumentException if the tagged object cannot
     *               be converted.
     * @return a VideotexString instance, or null.
     */
    public static DERVideotexString getInstance(
        ASN1TaggedObject obj,
        boolean          explicit)
    {
        ASN1Primitive o = obj.getObject();

        if (explicit || o instanceof DERVideotexString)
        {
            return getInstance(o);
        }

        return new DERVideotexString(ASN1OctetString.getInstance(o).getOctets());
    }
}
