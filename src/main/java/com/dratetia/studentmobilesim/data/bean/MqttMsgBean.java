/*
 * Holds one record's fields as nullable strings, string lists, ink points and sizes, and maps them
 * to and from structured formats in two ways: Jackson uses the @JsonProperty names on the fields,
 * while the nested $serializer classes drive kotlinx.serialization by element index. Encoding goes
 * through serialize, which opens a structure and calls the static writeSelf to write the non-null
 * fields, plus null ones when the encoder asks for defaults. Decoding loops over
 * decodeElementIndex, keeps each value in a local, records which elements arrived in two bit masks
 * and passes everything to the mask constructor. The three list-typed elements share one array of
 * lazily built serializers, which writeSelf, deserialize and childSerializers all read. Size and
 * MInkPoint follow the same pattern with float and double fields whose default is zero.
 */
package com.dratetia.studentmobilesim.data.bean;

import java.util.ArrayList;
import java.util.List;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.LazyThreadSafetyMode;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlinx.serialization.KSerializer;
import kotlinx.serialization.Serializable;
import kotlinx.serialization.UnknownFieldException;
import kotlinx.serialization.builtins.BuiltinSerializersKt;
import kotlinx.serialization.descriptors.SerialDescriptor;
import kotlinx.serialization.encoding.CompositeDecoder;
import kotlinx.serialization.encoding.CompositeEncoder;
import kotlinx.serialization.encoding.Decoder;
import kotlinx.serialization.encoding.Encoder;
import kotlinx.serialization.internal.ArrayListSerializer;
import kotlinx.serialization.internal.DoubleSerializer;
import kotlinx.serialization.internal.FloatSerializer;
import kotlinx.serialization.internal.GeneratedSerializer;
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor;
import kotlinx.serialization.internal.PluginHelperInterfacesKt;
import kotlinx.serialization.internal.SerializationConstructorMarker;
import kotlinx.serialization.internal.StringSerializer;

/**
 * Message bean with 43 nullable fields, encoded and decoded by the nested $serializer. Each
 * field's element index (0 to 42) is fixed by the order of the addElement calls in $serializer's
 * static block. That same index is used by writeSelf, the deserialize switch, the presence bits
 * of the bit-mask constructor, the childSerializers slot array and $serializer.childSerializers().
 * Adding, removing or reordering a field means changing all of them together.
 */
@Serializable
@JsonIgnoreProperties
(
    ignoreUnknown = true
)
public final class MqttMsgBean
    implements Cloneable
{

    // Leaves every field null, the same state the mask constructor gives when both masks are zero,
    // as when decoding an empty object {}.
    public MqttMsgBean()
    {
    }

    // Shallow copy through Object.clone. Strings are shared, and the idxs, sizes and points lists
    // and the point and pointLocal objects are the same instances in both copies, so a change made
    // through one copy's getter shows in the other.
    @Override
    public MqttMsgBean clone()
        throws CloneNotSupportedException
    {
        // Does not throw CloneNotSupportedException because the class implements Cloneable, though
        // the declared throws clause still makes callers handle it.
        Object obj = super.clone();
        return (MqttMsgBean)obj;
    }

    // Getters return the stored value with no copy and no default, so a field never set, or
    // missing from decoded input, reads as null.
    public final String getAct()
    {
        return act;
    }

    public final String getActid()
    {
        return actid;
    }

    public final String getAlpha()
    {
        return alpha;
    }

    public final String getColor()
    {
        return color;
    }

    public final String getContext()
    {
        return context;
    }

    public final String getCountPage()
    {
        return countPage;
    }

    public final String getDelete()
    {
        return delete;
    }

    public final String getDevice()
    {
        return device;
    }

    public final String getDuration()
    {
        return duration;
    }

    public final String getFname()
    {
        return fname;
    }

    public final String getHandle()
    {
        return handle;
    }

    public final String getHeight()
    {
        return height;
    }

    public final String getIdx()
    {
        return idx;
    }

    // Returns the bean's own list, so changes made through it appear in later encodes of this bean
    // and in any clone that shares it.
    public final ArrayList<String> getIdxs()
    {
        return idxs;
    }

    public final String getIndex()
    {
        return index;
    }

    public final String getLName()
    {
        return lName;
    }

    public final String getOffseth()
    {
        return offseth;
    }

    public final String getOffsetv()
    {
        return offsetv;
    }

    public final String getOrder()
    {
        return order;
    }

    public final String getPage()
    {
        return page;
    }

    // point (element 15) and pointLocal (element 14) are separate values of the same MInkPoint
    // type, and nothing in this class derives one from the other.
    public final MInkPoint getPoint()
    {
        return point;
    }

    public final MInkPoint getPointLocal()
    {
        return pointLocal;
    }

    // After decoding this is the java.util.ArrayList built by the element-16 list serializer. It
    // is null when the key was missing or held null.
    public final ArrayList<MInkPoint> getPoints()
    {
        return points;
    }

    public final String getResId()
    {
        return resId;
    }

    public final String getResPath()
    {
        return resPath;
    }

    public final String getResType()
    {
        return resType;
    }

    public final String getScale()
    {
        return scale;
    }

    public final String getSize()
    {
        return size;
    }

    // Typed as List, unlike idxs and points, and deserialize casts element 11 to List to match.
    public final List<Size> getSizes()
    {
        return sizes;
    }

    public final String getStamp()
    {
        return stamp;
    }

    public final String getState()
    {
        return state;
    }

    public final String getStep()
    {
        return step;
    }

    public final String getStick()
    {
        return stick;
    }

    public final String getStime()
    {
        return stime;
    }

    public final String getStyle()
    {
        return style;
    }

    public final String getTid()
    {
        return tid;
    }

    public final String getTime()
    {
        return time;
    }

    public final String getType()
    {
        return type;
    }

    public final String getUid()
    {
        return uid;
    }

    public final String getUname()
    {
        return uname;
    }

    public final String getUrl()
    {
        return url;
    }

    public final String getUsertype()
    {
        return usertype;
    }

    public final String getWidth()
    {
        return width;
    }

    // Setters store the argument as given, with no copy and no check. A null is accepted, and
    // writeSelf then leaves the field out unless the encoder asks for defaults.
    public final void setAct(String act)
    {
        this.act = act;
    }

    public final void setActid(String actid)
    {
        this.actid = actid;
    }

    public final void setAlpha(String alpha)
    {
        this.alpha = alpha;
    }

    public final void setColor(String color)
    {
        this.color = color;
    }

    public final void setContext(String context)
    {
        this.context = context;
    }

    public final void setCountPage(String countPage)
    {
        this.countPage = countPage;
    }

    public final void setDelete(String delete)
    {
        this.delete = delete;
    }

    public final void setDevice(String device)
    {
        this.device = device;
    }

    public final void setDuration(String duration)
    {
        this.duration = duration;
    }

    public final void setFname(String fname)
    {
        this.fname = fname;
    }

    public final void setHandle(String handle)
    {
        this.handle = handle;
    }

    public final void setHeight(String height)
    {
        this.height = height;
    }

    public final void setIdx(String idx)
    {
        this.idx = idx;
    }

    // Kept by reference, so later changes the caller makes to the same ArrayList are visible in
    // this bean.
    public final void setIdxs(ArrayList<String> idxs)
    {
        this.idxs = idxs;
    }

    public final void setIndex(String index)
    {
        this.index = index;
    }

    public final void setLName(String lName)
    {
        this.lName = lName;
    }

    public final void setOffseth(String offseth)
    {
        this.offseth = offseth;
    }

    public final void setOffsetv(String offsetv)
    {
        this.offsetv = offsetv;
    }

    public final void setOrder(String order)
    {
        this.order = order;
    }

    public final void setPage(String page)
    {
        this.page = page;
    }

    public final void setPoint(MInkPoint point)
    {
        this.point = point;
    }

    public final void setPointLocal(MInkPoint pointLocal)
    {
        this.pointLocal = pointLocal;
    }

    // Entries must be MInkPoint, because writeSelf passes this list to the element-16 list
    // serializer, which encodes each entry with MInkPoint.$serializer.
    public final void setPoints(ArrayList<MInkPoint> points)
    {
        this.points = points;
    }

    public final void setResId(String resId)
    {
        this.resId = resId;
    }

    public final void setResPath(String resPath)
    {
        this.resPath = resPath;
    }

    public final void setResType(String resType)
    {
        this.resType = resType;
    }

    public final void setScale(String scale)
    {
        this.scale = scale;
    }

    public final void setSize(String size)
    {
        this.size = size;
    }

    // Entries are encoded by Size.$serializer through the element-11 list serializer, so a Size of
    // 0.0 by 0.0 becomes an empty object when defaults are off.
    public final void setSizes(List<Size> sizes)
    {
        this.sizes = sizes;
    }

    public final void setStamp(String stamp)
    {
        this.stamp = stamp;
    }

    public final void setState(String state)
    {
        this.state = state;
    }

    public final void setStep(String step)
    {
        this.step = step;
    }

    public final void setStick(String stick)
    {
        this.stick = stick;
    }

    public final void setStime(String stime)
    {
        this.stime = stime;
    }

    public final void setStyle(String style)
    {
        this.style = style;
    }

    public final void setTid(String tid)
    {
        this.tid = tid;
    }

    public final void setTime(String time)
    {
        this.time = time;
    }

    public final void setType(String type)
    {
        this.type = type;
    }

    public final void setUid(String uid)
    {
        this.uid = uid;
    }

    public final void setUname(String uname)
    {
        this.uname = uname;
    }

    public final void setUrl(String url)
    {
        this.url = url;
    }

    public final void setUsertype(String usertype)
    {
        this.usertype = usertype;
    }

    public final void setWidth(String width)
    {
        this.width = width;
    }

    // Created first in the static block. Its only behavior is returning $serializer.INSTANCE.
    public static final Companion Companion;
    // Indexed by element number, with 43 slots. Only slots 4 (idxs), 11 (sizes) and 16 (points)
    // hold a Lazy and the rest stay null, so calling getValue on any other slot throws
    // NullPointerException.
    private static final Lazy childSerializers[];
    // Builds a list serializer with non-null String items. It runs when the Lazy in slot 4 is
    // first read, and again on every idxsSerializer call.
    private static final KSerializer createIdxsSerializer()
    {
        return new ArrayListSerializer(StringSerializer.INSTANCE);
    }

    // The item serializer is MInkPoint.$serializer.INSTANCE, so MInkPoint's serializer class is
    // initialized, with its descriptor built, by the time this returns.
    private static final KSerializer createPointsSerializer()
    {
        return new ArrayListSerializer(MInkPoint.$serializer.INSTANCE);
    }

    // Same shape for Size items, shared through slot 11 of childSerializers.
    private static final KSerializer createSizesSerializer()
    {
        return new ArrayListSerializer(com.dratetia.studentmobilesim.data.bean.MqttMsgBean.Size.$serializer.INSTANCE);
    }

    // Returns a new ArrayListSerializer on each call instead of the cached slot-4 value. Both
    // encode lists the same way.
    public static KSerializer idxsSerializer()
    {
        return createIdxsSerializer();
    }

    // Builds a new serializer on each call, separate from the one cached in slot 16.
    public static KSerializer pointsSerializer()
    {
        return createPointsSerializer();
    }

    // Builds a new serializer on each call, separate from the one cached in slot 11.
    public static KSerializer sizesSerializer()
    {
        return createSizesSerializer();
    }

    // Writes elements in index order 0 to 42, which for a JSON encoder is also the key order of
    // the output. For example, with defaults off and only handle = "a" and height = "5" set, the
    // output is {"handle":"a","height":"5"}.
    public static final void writeSelf(MqttMsgBean mqttmsgbean, CompositeEncoder compositeencoder, SerialDescriptor typedescriptor)
    {
        // Read once into a local. getValue on a list slot builds that serializer the first time it
        // is used.
        Lazy alazyserializer[] = childSerializers;
        // Uses encodeNullableSerializableElement rather than a string-specific call because, when
        // the encoder asks for defaults, the value written may be null.
        if(compositeencoder.shouldEncodeElementDefault(typedescriptor, 0) || mqttmsgbean.handle != null)
            compositeencoder.encodeNullableSerializableElement(typedescriptor, 0, StringSerializer.INSTANCE, mqttmsgbean.handle);
        if(compositeencoder.shouldEncodeElementDefault(typedescriptor, 1) || mqttmsgbean.uid != null)
            compositeencoder.encodeNullableSerializableElement(typedescriptor, 1, StringSerializer.INSTANCE, mqttmsgbean.uid);
        if(compositeencoder.shouldEncodeElementDefault(typedescriptor, 2) || mqttmsgbean.tid != null)
            compositeencoder.encodeNullableSerializableElement(typedescriptor, 2, StringSerializer.INSTANCE, mqttmsgbean.tid);
        if(compositeencoder.shouldEncodeElementDefault(typedescriptor, 3) || mqttmsgbean.idx != null)
            compositeencoder.encodeNullableSerializableElement(typedescriptor, 3, StringSerializer.INSTANCE, mqttmsgbean.idx);
        // Index 4 here must match slot 4 of childSerializers, bit 0x10 of the mask and case 4 in
        // deserialize.
        if(compositeencoder.shouldEncodeElementDefault(typedescriptor, 4) || mqttmsgbean.idxs != null)
            compositeencoder.encodeNullableSerializableElement(typedescriptor, 4, (KSerializer)alazyserializer[4].getValue(), mqttmsgbean.idxs);
        if(compositeencoder.shouldEncodeElementDefault(typedescriptor, 5) || mqttmsgbean.act != null)
            compositeencoder.encodeNullableSerializableElement(typedescriptor, 5, StringSerializer.INSTANCE, mqttmsgbean.act);
        if(compositeencoder.shouldEncodeElementDefault(typedescriptor, 6) || mqttmsgbean.type != null)
            compositeencoder.encodeNullableSerializableElement(typedescriptor, 6, StringSerializer.INSTANCE, mqttmsgbean.type);
        if(compositeencoder.shouldEncodeElementDefault(typedescriptor, 7) || mqttmsgbean.device != null)
            compositeencoder.encodeNullableSerializableElement(typedescriptor, 7, StringSerializer.INSTANCE, mqttmsgbean.device);
        if(compositeencoder.shouldEncodeElementDefault(typedescriptor, 8) || mqttmsgbean.stamp != null)
            compositeencoder.encodeNullableSerializableElement(typedescriptor, 8, StringSerializer.INSTANCE, mqttmsgbean.stamp);
        if(compositeencoder.shouldEncodeElementDefault(typedescriptor, 9) || mqttmsgbean.uname != null)
            compositeencoder.encodeNullableSerializableElement(typedescriptor, 9, StringSerializer.INSTANCE, mqttmsgbean.uname);
        if(compositeencoder.shouldEncodeElementDefault(typedescriptor, 10) || mqttmsgbean.size != null)
            compositeencoder.encodeNullableSerializableElement(typedescriptor, 10, StringSerializer.INSTANCE, mqttmsgbean.size);
        // sizes uses the serializer from slot 11, which encodes each item with Size.$serializer.
        if(compositeencoder.shouldEncodeElementDefault(typedescriptor, 11) || mqttmsgbean.sizes != null)
            compositeencoder.encodeNullableSerializableElement(typedescriptor, 11, (KSerializer)alazyserializer[11].getValue(), mqttmsgbean.sizes);
        if(compositeencoder.shouldEncodeElementDefault(typedescriptor, 12) || mqttmsgbean.color != null)
            compositeencoder.encodeNullableSerializableElement(typedescriptor, 12, StringSerializer.INSTANCE, mqttmsgbean.color);
        if(compositeencoder.shouldEncodeElementDefault(typedescriptor, 13) || mqttmsgbean.alpha != null)
            compositeencoder.encodeNullableSerializableElement(typedescriptor, 13, StringSerializer.INSTANCE, mqttmsgbean.alpha);
        // pointLocal is encoded here even though its field is transient, because the Java
        // transient modifier has no effect on this method.
        if(compositeencoder.shouldEncodeElementDefault(typedescriptor, 14) || mqttmsgbean.pointLocal != null)
            compositeencoder.encodeNullableSerializableElement(typedescriptor, 14, com.dratetia.studentmobilesim.data.bean.MqttMsgBean.MInkPoint.$serializer.INSTANCE, mqttmsgbean.pointLocal);
        // point is written as a nested object by MInkPoint.$serializer. With defaults off, a point
        // whose values are all zero becomes an empty nested object.
        if(compositeencoder.shouldEncodeElementDefault(typedescriptor, 15) || mqttmsgbean.point != null)
            compositeencoder.encodeNullableSerializableElement(typedescriptor, 15, com.dratetia.studentmobilesim.data.bean.MqttMsgBean.MInkPoint.$serializer.INSTANCE, mqttmsgbean.point);
        // points uses the serializer from slot 16.
        if(compositeencoder.shouldEncodeElementDefault(typedescriptor, 16) || mqttmsgbean.points != null)
            compositeencoder.encodeNullableSerializableElement(typedescriptor, 16, (KSerializer)alazyserializer[16].getValue(), mqttmsgbean.points);
        if(compositeencoder.shouldEncodeElementDefault(typedescriptor, 17) || mqttmsgbean.context != null)
            compositeencoder.encodeNullableSerializableElement(typedescriptor, 17, StringSerializer.INSTANCE, mqttmsgbean.context);
        if(compositeencoder.shouldEncodeElementDefault(typedescriptor, 18) || mqttmsgbean.state != null)
            compositeencoder.encodeNullableSerializableElement(typedescriptor, 18, StringSerializer.INSTANCE, mqttmsgbean.state);
        if(compositeencoder.shouldEncodeElementDefault(typedescriptor, 19) || mqttmsgbean.duration != null)
            compositeencoder.encodeNullableSerializableElement(typedescriptor, 19, StringSerializer.INSTANCE, mqttmsgbean.duration);
        if(compositeencoder.shouldEncodeElementDefault(typedescriptor, 20) || mqttmsgbean.page != null)
            compositeencoder.encodeNullableSerializableElement(typedescriptor, 20, StringSerializer.INSTANCE, mqttmsgbean.page);
        if(compositeencoder.shouldEncodeElementDefault(typedescriptor, 21) || mqttmsgbean.step != null)
            compositeencoder.encodeNullableSerializableElement(typedescriptor, 21, StringSerializer.INSTANCE, mqttmsgbean.step);
        if(compositeencoder.shouldEncodeElementDefault(typedescriptor, 22) || mqttmsgbean.offsetv != null)
            compositeencoder.encodeNullableSerializableElement(typedescriptor, 22, StringSerializer.INSTANCE, mqttmsgbean.offsetv);
        if(compositeencoder.shouldEncodeElementDefault(typedescriptor, 23) || mqttmsgbean.offseth != null)
            compositeencoder.encodeNullableSerializableElement(typedescriptor, 23, StringSerializer.INSTANCE, mqttmsgbean.offseth);
        if(compositeencoder.shouldEncodeElementDefault(typedescriptor, 24) || mqttmsgbean.url != null)
            compositeencoder.encodeNullableSerializableElement(typedescriptor, 24, StringSerializer.INSTANCE, mqttmsgbean.url);
        if(compositeencoder.shouldEncodeElementDefault(typedescriptor, 25) || mqttmsgbean.fname != null)
            compositeencoder.encodeNullableSerializableElement(typedescriptor, 25, StringSerializer.INSTANCE, mqttmsgbean.fname);
        if(compositeencoder.shouldEncodeElementDefault(typedescriptor, 26) || mqttmsgbean.lName != null)
            compositeencoder.encodeNullableSerializableElement(typedescriptor, 26, StringSerializer.INSTANCE, mqttmsgbean.lName);
        if(compositeencoder.shouldEncodeElementDefault(typedescriptor, 27) || mqttmsgbean.style != null)
            compositeencoder.encodeNullableSerializableElement(typedescriptor, 27, StringSerializer.INSTANCE, mqttmsgbean.style);
        if(compositeencoder.shouldEncodeElementDefault(typedescriptor, 28) || mqttmsgbean.order != null)
            compositeencoder.encodeNullableSerializableElement(typedescriptor, 28, StringSerializer.INSTANCE, mqttmsgbean.order);
        if(compositeencoder.shouldEncodeElementDefault(typedescriptor, 29) || mqttmsgbean.stick != null)
            compositeencoder.encodeNullableSerializableElement(typedescriptor, 29, StringSerializer.INSTANCE, mqttmsgbean.stick);
        if(compositeencoder.shouldEncodeElementDefault(typedescriptor, 30) || mqttmsgbean.delete != null)
            compositeencoder.encodeNullableSerializableElement(typedescriptor, 30, StringSerializer.INSTANCE, mqttmsgbean.delete);
        // width, element 31, is the last element whose decode bit goes into the first mask.
        if(compositeencoder.shouldEncodeElementDefault(typedescriptor, 31) || mqttmsgbean.width != null)
            compositeencoder.encodeNullableSerializableElement(typedescriptor, 31, StringSerializer.INSTANCE, mqttmsgbean.width);
        // height, element 32, is the first element whose decode bit goes into the second mask j,
        // at bit 0.
        if(compositeencoder.shouldEncodeElementDefault(typedescriptor, 32) || mqttmsgbean.height != null)
            compositeencoder.encodeNullableSerializableElement(typedescriptor, 32, StringSerializer.INSTANCE, mqttmsgbean.height);
        if(compositeencoder.shouldEncodeElementDefault(typedescriptor, 33) || mqttmsgbean.usertype != null)
            compositeencoder.encodeNullableSerializableElement(typedescriptor, 33, StringSerializer.INSTANCE, mqttmsgbean.usertype);
        if(compositeencoder.shouldEncodeElementDefault(typedescriptor, 34) || mqttmsgbean.actid != null)
            compositeencoder.encodeNullableSerializableElement(typedescriptor, 34, StringSerializer.INSTANCE, mqttmsgbean.actid);
        if(compositeencoder.shouldEncodeElementDefault(typedescriptor, 35) || mqttmsgbean.resId != null)
            compositeencoder.encodeNullableSerializableElement(typedescriptor, 35, StringSerializer.INSTANCE, mqttmsgbean.resId);
        if(compositeencoder.shouldEncodeElementDefault(typedescriptor, 36) || mqttmsgbean.stime != null)
            compositeencoder.encodeNullableSerializableElement(typedescriptor, 36, StringSerializer.INSTANCE, mqttmsgbean.stime);
        if(compositeencoder.shouldEncodeElementDefault(typedescriptor, 37) || mqttmsgbean.time != null)
            compositeencoder.encodeNullableSerializableElement(typedescriptor, 37, StringSerializer.INSTANCE, mqttmsgbean.time);
        if(compositeencoder.shouldEncodeElementDefault(typedescriptor, 38) || mqttmsgbean.index != null)
            compositeencoder.encodeNullableSerializableElement(typedescriptor, 38, StringSerializer.INSTANCE, mqttmsgbean.index);
        if(compositeencoder.shouldEncodeElementDefault(typedescriptor, 39) || mqttmsgbean.scale != null)
            compositeencoder.encodeNullableSerializableElement(typedescriptor, 39, StringSerializer.INSTANCE, mqttmsgbean.scale);
        if(compositeencoder.shouldEncodeElementDefault(typedescriptor, 40) || mqttmsgbean.resType != null)
            compositeencoder.encodeNullableSerializableElement(typedescriptor, 40, StringSerializer.INSTANCE, mqttmsgbean.resType);
        if(compositeencoder.shouldEncodeElementDefault(typedescriptor, 41) || mqttmsgbean.resPath != null)
            compositeencoder.encodeNullableSerializableElement(typedescriptor, 41, StringSerializer.INSTANCE, mqttmsgbean.resPath);
        // countPage, element 42, is the last element. A new one would take index 43 and bit 0x800
        // of j, and every place listed in the class comment would have to change with it.
        if(compositeencoder.shouldEncodeElementDefault(typedescriptor, 42) || mqttmsgbean.countPage != null)
            compositeencoder.encodeNullableSerializableElement(typedescriptor, 42, StringSerializer.INSTANCE, mqttmsgbean.countPage);
    }

    // Bits of i (fields 0-31) and j (fields 32-42) mark which fields were present in the decoded input.
    public MqttMsgBean(int i, int j, String handle, String uid, String tid, String idx, ArrayList idxs, String act, 
            String type, String device, String stamp, String uname, String size, List sizes, String color, String alpha, 
            MInkPoint pointLocal, MInkPoint point, ArrayList points, String context, String state, String duration, String page, String step, 
            String offsetv, String offseth, String url, String fname, String lName, String style, String order, String stick, 
            String delete, String width, String height, String usertype, String actid, String resId, String stime, String time, 
            String index, String scale, String resType, String resPath, String countPage, SerializationConstructorMarker serializationconstructormarker)
    {
        // deserialize sets bit n of i when it reads element n. For example, {"uId":"7"} gives i =
        // 2, so only uid takes its argument and every other field in this mask becomes null.
        if((i & 1) == 0)
            this.handle = null;
        else
            this.handle = handle;
        if((i & 2) == 0)
            this.uid = null;
        else
            this.uid = uid;
        if((i & 4) == 0)
            this.tid = null;
        else
            this.tid = tid;
        if((i & 8) == 0)
            this.idx = null;
        else
            this.idx = idx;
        // When the bit is set, the list passed in is kept by reference.
        if((i & 0x10) == 0)
            this.idxs = null;
        else
            this.idxs = idxs;
        if((i & 0x20) == 0)
            this.act = null;
        else
            this.act = act;
        if((i & 0x40) == 0)
            this.type = null;
        else
            this.type = type;
        if((i & 0x80) == 0)
            this.device = null;
        else
            this.device = device;
        if((i & 0x100) == 0)
            this.stamp = null;
        else
            this.stamp = stamp;
        if((i & 0x200) == 0)
            this.uname = null;
        else
            this.uname = uname;
        if((i & 0x400) == 0)
            this.size = null;
        else
            this.size = size;
        if((i & 0x800) == 0)
            this.sizes = null;
        else
            this.sizes = sizes;
        if((i & 0x1000) == 0)
            this.color = null;
        else
            this.color = color;
        if((i & 0x2000) == 0)
            this.alpha = null;
        else
            this.alpha = alpha;
        if((i & 0x4000) == 0)
            this.pointLocal = null;
        else
            this.pointLocal = pointLocal;
        if((i & 0x8000) == 0)
            this.point = null;
        else
            this.point = point;
        if((i & 0x10000) == 0)
            this.points = null;
        else
            this.points = points;
        if((0x20000 & i) == 0)
            this.context = null;
        else
            this.context = context;
        if((0x40000 & i) == 0)
            this.state = null;
        else
            this.state = state;
        if((0x80000 & i) == 0)
            this.duration = null;
        else
            this.duration = duration;
        if((0x100000 & i) == 0)
            this.page = null;
        else
            this.page = page;
        if((0x200000 & i) == 0)
            this.step = null;
        else
            this.step = step;
        if((0x400000 & i) == 0)
            this.offsetv = null;
        else
            this.offsetv = offsetv;
        if((0x800000 & i) == 0)
            this.offseth = null;
        else
            this.offseth = offseth;
        if((0x1000000 & i) == 0)
            this.url = null;
        else
            this.url = url;
        if((0x2000000 & i) == 0)
            this.fname = null;
        else
            this.fname = fname;
        if((0x4000000 & i) == 0)
            this.lName = null;
        else
            this.lName = lName;
        if((0x8000000 & i) == 0)
            this.style = null;
        else
            this.style = style;
        if((0x10000000 & i) == 0)
            this.order = null;
        else
            this.order = order;
        if((0x20000000 & i) == 0)
            this.stick = null;
        else
            this.stick = stick;
        if((0x40000000 & i) == 0)
            this.delete = null;
        else
            this.delete = delete;
        // Bit 31 is the sign bit, so the mask 0x80000000 is a negative int. The & test still
        // isolates that one bit.
        if((i & 0x80000000) == 0)
            this.width = null;
        else
            this.width = width;
        // j holds the bits for elements 32 to 42, starting at bit 0. For example,
        // {"height":"5","countPage":"3"} gives j = 0x401, which sets height and countPage.
        if((j & 1) == 0)
            this.height = null;
        else
            this.height = height;
        if((j & 2) == 0)
            this.usertype = null;
        else
            this.usertype = usertype;
        if((j & 4) == 0)
            this.actid = null;
        else
            this.actid = actid;
        if((j & 8) == 0)
            this.resId = null;
        else
            this.resId = resId;
        if((j & 0x10) == 0)
            this.stime = null;
        else
            this.stime = stime;
        if((j & 0x20) == 0)
            this.time = null;
        else
            this.time = time;
        if((j & 0x40) == 0)
            this.index = null;
        else
            this.index = index;
        if((j & 0x80) == 0)
            this.scale = null;
        else
            this.scale = scale;
        if((j & 0x100) == 0)
            this.resType = null;
        else
            this.resType = resType;
        if((j & 0x200) == 0)
            this.resPath = null;
        else
            this.resPath = resPath;
        // Bits 11 to 31 of j are never read here, so they have no effect on the result.
        if((j & 0x400) == 0)
            this.countPage = null;
        else
            this.countPage = countPage;
    }

    // These static methods have empty bodies. Calling one returns at once and changes no field or
    // serializer state.
    public static void getActid$annotations()
    {
    }

    public static void getCountPage$annotations()
    {
    }

    public static void getFname$annotations()
    {
    }

    public static void getIndex$annotations()
    {
    }

    public static void getLName$annotations()
    {
    }

    public static void getResId$annotations()
    {
    }

    public static void getResPath$annotations()
    {
    }

    public static void getResType$annotations()
    {
    }

    public static void getScale$annotations()
    {
    }

    public static void getStime$annotations()
    {
    }

    public static void getTid$annotations()
    {
    }

    public static void getTime$annotations()
    {
    }

    public static void getUid$annotations()
    {
    }

    public static void getUname$annotations()
    {
    }

    public static void getUsertype$annotations()
    {
    }

    // Runs when the class is first used. It assigns Companion and then childSerializers, and
    // neither depends on the other.
    static 
    {
        Companion = new Companion(null);
        // With PUBLICATION mode, concurrent first reads may each run the factory, but every reader
        // then gets the single value that was stored first. The factories only construct a
        // serializer, so an extra run adds nothing but an allocation.
        childSerializers = (new Lazy[] {
            null, null, null, null, LazyKt.lazy(LazyThreadSafetyMode.PUBLICATION, MqttMsgBean::createIdxsSerializer), null, null, null, null, null, 
            null, LazyKt.lazy(LazyThreadSafetyMode.PUBLICATION, MqttMsgBean::createSizesSerializer), null, null, null, null, LazyKt.lazy(LazyThreadSafetyMode.PUBLICATION, MqttMsgBean::createPointsSerializer), null, null, null, 
            null, null, null, null, null, null, null, null, null, null, 
            null, null, null, null, null, null, null, null, null, null, 
            null, null, null
        });
    }

    /**
     * The form Kotlin callers use, MqttMsgBean.serializer(), as for a class the serialization
     * plugin compiled.
     */
    public static KSerializer<MqttMsgBean> serializer()
    {
        // Goes through the Companion, so both entry points hand out the same INSTANCE object.
        return Companion.serializer();
    }

    // Holds no state. serializer is its only behavior.
    public static final class Companion
    {

        @SuppressWarnings("unchecked")
        public final KSerializer<MqttMsgBean> serializer()
        {
            // $serializer implements the raw GeneratedSerializer, so the cast goes through a
            // wildcard type to compile. At run time it returns the same INSTANCE object.
            return (KSerializer<MqttMsgBean>) (KSerializer<?>) MqttMsgBean.$serializer.INSTANCE;
        }

        /**
         * Private, so the only Companion comes from the marker constructor that the static block
         * calls.
         */
        private Companion()
        {
        }

        /**
         * The marker argument is ignored, and the static block passes null for it.
         */
        public Companion(DefaultConstructorMarker defaultconstructormarker)
        {
            this();
        }
    }

    // Stateless singleton. INSTANCE and descriptor are each set once in its static block, so one
    // instance serves every encode and decode of this bean.
    public static final class $serializer
        implements GeneratedSerializer
    {

        /**
         * Returns a new array on each call, with one serializer for each element from 0 to 42.
         * Each is wrapped in getNullable because every field may be null.
         */
        @Override
        public final KSerializer[] childSerializers()
        {
            // Reading the shared Lazy slots here builds the list serializers if writeSelf or
            // deserialize has not already done so.
            Lazy alazyserializer[] = MqttMsgBean.childSerializers;
            // The order must match the addElement calls. Slots 4, 11 and 16 are the list
            // serializers, slots 14 and 15 are MInkPoint, and every other slot is String.
            return (new KSerializer[] {
                BuiltinSerializersKt.getNullable(StringSerializer.INSTANCE), BuiltinSerializersKt.getNullable(StringSerializer.INSTANCE), BuiltinSerializersKt.getNullable(StringSerializer.INSTANCE), BuiltinSerializersKt.getNullable(StringSerializer.INSTANCE), BuiltinSerializersKt.getNullable((KSerializer)alazyserializer[4].getValue()), BuiltinSerializersKt.getNullable(StringSerializer.INSTANCE), BuiltinSerializersKt.getNullable(StringSerializer.INSTANCE), BuiltinSerializersKt.getNullable(StringSerializer.INSTANCE), BuiltinSerializersKt.getNullable(StringSerializer.INSTANCE), BuiltinSerializersKt.getNullable(StringSerializer.INSTANCE), 
                BuiltinSerializersKt.getNullable(StringSerializer.INSTANCE), BuiltinSerializersKt.getNullable((KSerializer)alazyserializer[11].getValue()), BuiltinSerializersKt.getNullable(StringSerializer.INSTANCE), BuiltinSerializersKt.getNullable(StringSerializer.INSTANCE), BuiltinSerializersKt.getNullable(com.dratetia.studentmobilesim.data.bean.MqttMsgBean.MInkPoint.$serializer.INSTANCE), BuiltinSerializersKt.getNullable(com.dratetia.studentmobilesim.data.bean.MqttMsgBean.MInkPoint.$serializer.INSTANCE), BuiltinSerializersKt.getNullable((KSerializer)alazyserializer[16].getValue()), BuiltinSerializersKt.getNullable(StringSerializer.INSTANCE), BuiltinSerializersKt.getNullable(StringSerializer.INSTANCE), BuiltinSerializersKt.getNullable(StringSerializer.INSTANCE), 
                BuiltinSerializersKt.getNullable(StringSerializer.INSTANCE), BuiltinSerializersKt.getNullable(StringSerializer.INSTANCE), BuiltinSerializersKt.getNullable(StringSerializer.INSTANCE), BuiltinSerializersKt.getNullable(StringSerializer.INSTANCE), BuiltinSerializersKt.getNullable(StringSerializer.INSTANCE), BuiltinSerializersKt.getNullable(StringSerializer.INSTANCE), BuiltinSerializersKt.getNullable(StringSerializer.INSTANCE), BuiltinSerializersKt.getNullable(StringSerializer.INSTANCE), BuiltinSerializersKt.getNullable(StringSerializer.INSTANCE), BuiltinSerializersKt.getNullable(StringSerializer.INSTANCE), 
                BuiltinSerializersKt.getNullable(StringSerializer.INSTANCE), BuiltinSerializersKt.getNullable(StringSerializer.INSTANCE), BuiltinSerializersKt.getNullable(StringSerializer.INSTANCE), BuiltinSerializersKt.getNullable(StringSerializer.INSTANCE), BuiltinSerializersKt.getNullable(StringSerializer.INSTANCE), BuiltinSerializersKt.getNullable(StringSerializer.INSTANCE), BuiltinSerializersKt.getNullable(StringSerializer.INSTANCE), BuiltinSerializersKt.getNullable(StringSerializer.INSTANCE), BuiltinSerializersKt.getNullable(StringSerializer.INSTANCE), BuiltinSerializersKt.getNullable(StringSerializer.INSTANCE), 
                BuiltinSerializersKt.getNullable(StringSerializer.INSTANCE), BuiltinSerializersKt.getNullable(StringSerializer.INSTANCE), BuiltinSerializersKt.getNullable(StringSerializer.INSTANCE)
            });
        }

        /**
         * Reads elements in whatever order the decoder reports them, so input key order does not
         * matter. The bean is built only after the decoder returns -1, meaning no elements are
         * left.
         */
        @Override
        public final MqttMsgBean deserialize(Decoder decoder)
        {
            SerialDescriptor typedescriptor = descriptor;
            // Paired with endStructure below. An exception from any decode call skips endStructure
            // and reaches the caller.
            CompositeDecoder compositedecoder = decoder.beginStructure(typedescriptor);
            Lazy alazyserializer[] = MqttMsgBean.childSerializers;
            // Locals start null, so a missing element passes null to the constructor. The presence
            // bit, not the local, decides what the field receives.
            String handle = null;
            String uid = null;
            String tid = null;
            String idx = null;
            ArrayList idxs = null;
            String act = null;
            String type = null;
            String device = null;
            String stamp = null;
            String uname = null;
            String size = null;
            List sizes = null;
            String color = null;
            String alpha = null;
            MInkPoint pointLocal = null;
            MInkPoint point = null;
            ArrayList points = null;
            String context = null;
            String state = null;
            String duration = null;
            String page = null;
            String step = null;
            String offsetv = null;
            String offseth = null;
            String url = null;
            String fname = null;
            String lName = null;
            String style = null;
            String order = null;
            String stick = null;
            String delete = null;
            String width = null;
            String height = null;
            String usertype = null;
            String actid = null;
            String resId = null;
            String stime = null;
            String time = null;
            String index = null;
            String scale = null;
            String resType = null;
            String resPath = null;
            String countPage = null;
            // i gathers the presence bits for elements 0 to 31, and j those for elements 32 to 42.
            int i = 0;
            int j = 0;
            // The loop ends only when the decoder returns -1 or a call throws.
            boolean flag = true;
            while(flag) 
            {
                // For JSON input, this maps each key to the index of its addElement name, for
                // example "uId" to 1.
                int k = compositedecoder.decodeElementIndex(typedescriptor);
                switch(k)
                {
                default:
                    // Any index other than -1 through 42 stops decoding with UnknownFieldException
                    // carrying that index. No bean is built and endStructure is not reached.
                    throw new UnknownFieldException(k);

                case -1: 
                    flag = false;
                    break;

                case 0:
                    // The current local is passed as the previous value, which matters only if the
                    // same element arrives twice. The returned value replaces the local in either
                    // case.
                    handle = (String)compositedecoder.decodeNullableSerializableElement(typedescriptor, 0, StringSerializer.INSTANCE, handle);
                    // Set even when the decoded value is null, so a JSON null and a missing key
                    // both leave the field null but differ in the mask.
                    i |= 1;
                    break;

                case 1:
                    uid = (String)compositedecoder.decodeNullableSerializableElement(typedescriptor, 1, StringSerializer.INSTANCE, uid);
                    i |= 2;
                    break;

                case 2:
                    tid = (String)compositedecoder.decodeNullableSerializableElement(typedescriptor, 2, StringSerializer.INSTANCE, tid);
                    i |= 4;
                    break;

                case 3:
                    idx = (String)compositedecoder.decodeNullableSerializableElement(typedescriptor, 3, StringSerializer.INSTANCE, idx);
                    i |= 8;
                    break;

                case 4:
                    // The unchecked cast to ArrayList depends on the slot-4 serializer producing a
                    // java.util.ArrayList.
                    idxs = (ArrayList)compositedecoder.decodeNullableSerializableElement(typedescriptor, 4, (KSerializer)alazyserializer[4].getValue(), idxs);
                    i |= 0x10;
                    break;

                case 5:
                    act = (String)compositedecoder.decodeNullableSerializableElement(typedescriptor, 5, StringSerializer.INSTANCE, act);
                    i |= 0x20;
                    break;

                case 6:
                    type = (String)compositedecoder.decodeNullableSerializableElement(typedescriptor, 6, StringSerializer.INSTANCE, type);
                    i |= 0x40;
                    break;

                case 7:
                    device = (String)compositedecoder.decodeNullableSerializableElement(typedescriptor, 7, StringSerializer.INSTANCE, device);
                    i |= 0x80;
                    break;

                case 8:
                    stamp = (String)compositedecoder.decodeNullableSerializableElement(typedescriptor, 8, StringSerializer.INSTANCE, stamp);
                    i |= 0x100;
                    break;

                case 9:
                    uname = (String)compositedecoder.decodeNullableSerializableElement(typedescriptor, 9, StringSerializer.INSTANCE, uname);
                    i |= 0x200;
                    break;

                case 10:
                    size = (String)compositedecoder.decodeNullableSerializableElement(typedescriptor, 10, StringSerializer.INSTANCE, size);
                    i |= 0x400;
                    break;

                case 11:
                    // Cast to List to match the declared type of sizes.
                    sizes = (List)compositedecoder.decodeNullableSerializableElement(typedescriptor, 11, (KSerializer)alazyserializer[11].getValue(), sizes);
                    i |= 0x800;
                    break;

                case 12:
                    color = (String)compositedecoder.decodeNullableSerializableElement(typedescriptor, 12, StringSerializer.INSTANCE, color);
                    i |= 0x1000;
                    break;

                case 13:
                    alpha = (String)compositedecoder.decodeNullableSerializableElement(typedescriptor, 13, StringSerializer.INSTANCE, alpha);
                    i |= 0x2000;
                    break;

                case 14:
                    pointLocal = (MInkPoint)compositedecoder.decodeNullableSerializableElement(typedescriptor, 14, com.dratetia.studentmobilesim.data.bean.MqttMsgBean.MInkPoint.$serializer.INSTANCE, pointLocal);
                    i |= 0x4000;
                    break;

                case 15:
                    point = (MInkPoint)compositedecoder.decodeNullableSerializableElement(typedescriptor, 15, com.dratetia.studentmobilesim.data.bean.MqttMsgBean.MInkPoint.$serializer.INSTANCE, point);
                    i |= 0x8000;
                    break;

                case 16:
                    // Cast to ArrayList, because the slot-16 serializer builds one and the points
                    // field is declared that way.
                    points = (ArrayList)compositedecoder.decodeNullableSerializableElement(typedescriptor, 16, (KSerializer)alazyserializer[16].getValue(), points);
                    i |= 0x10000;
                    break;

                case 17:
                    context = (String)compositedecoder.decodeNullableSerializableElement(typedescriptor, 17, StringSerializer.INSTANCE, context);
                    i |= 0x20000;
                    break;

                case 18:
                    state = (String)compositedecoder.decodeNullableSerializableElement(typedescriptor, 18, StringSerializer.INSTANCE, state);
                    i |= 0x40000;
                    break;

                case 19:
                    duration = (String)compositedecoder.decodeNullableSerializableElement(typedescriptor, 19, StringSerializer.INSTANCE, duration);
                    i |= 0x80000;
                    break;

                case 20:
                    page = (String)compositedecoder.decodeNullableSerializableElement(typedescriptor, 20, StringSerializer.INSTANCE, page);
                    i |= 0x100000;
                    break;

                case 21:
                    step = (String)compositedecoder.decodeNullableSerializableElement(typedescriptor, 21, StringSerializer.INSTANCE, step);
                    i |= 0x200000;
                    break;

                case 22:
                    offsetv = (String)compositedecoder.decodeNullableSerializableElement(typedescriptor, 22, StringSerializer.INSTANCE, offsetv);
                    i |= 0x400000;
                    break;

                case 23:
                    offseth = (String)compositedecoder.decodeNullableSerializableElement(typedescriptor, 23, StringSerializer.INSTANCE, offseth);
                    i |= 0x800000;
                    break;

                case 24:
                    url = (String)compositedecoder.decodeNullableSerializableElement(typedescriptor, 24, StringSerializer.INSTANCE, url);
                    i |= 0x1000000;
                    break;

                case 25:
                    fname = (String)compositedecoder.decodeNullableSerializableElement(typedescriptor, 25, StringSerializer.INSTANCE, fname);
                    i |= 0x2000000;
                    break;

                case 26:
                    lName = (String)compositedecoder.decodeNullableSerializableElement(typedescriptor, 26, StringSerializer.INSTANCE, lName);
                    i |= 0x4000000;
                    break;

                case 27:
                    style = (String)compositedecoder.decodeNullableSerializableElement(typedescriptor, 27, StringSerializer.INSTANCE, style);
                    i |= 0x8000000;
                    break;

                case 28:
                    order = (String)compositedecoder.decodeNullableSerializableElement(typedescriptor, 28, StringSerializer.INSTANCE, order);
                    i |= 0x10000000;
                    break;

                case 29:
                    stick = (String)compositedecoder.decodeNullableSerializableElement(typedescriptor, 29, StringSerializer.INSTANCE, stick);
                    i |= 0x20000000;
                    break;

                case 30:
                    delete = (String)compositedecoder.decodeNullableSerializableElement(typedescriptor, 30, StringSerializer.INSTANCE, delete);
                    i |= 0x40000000;
                    break;

                case 31:
                    width = (String)compositedecoder.decodeNullableSerializableElement(typedescriptor, 31, StringSerializer.INSTANCE, width);
                    // Setting bit 31 makes i negative. The constructor reads it back with the same
                    // mask.
                    i |= 0x80000000;
                    break;

                case 32:
                    height = (String)compositedecoder.decodeNullableSerializableElement(typedescriptor, 32, StringSerializer.INSTANCE, height);
                    // From element 32 on, bits go into j, starting again at 1.
                    j |= 1;
                    break;

                case 33:
                    usertype = (String)compositedecoder.decodeNullableSerializableElement(typedescriptor, 33, StringSerializer.INSTANCE, usertype);
                    j |= 2;
                    break;

                case 34:
                    actid = (String)compositedecoder.decodeNullableSerializableElement(typedescriptor, 34, StringSerializer.INSTANCE, actid);
                    j |= 4;
                    break;

                case 35:
                    resId = (String)compositedecoder.decodeNullableSerializableElement(typedescriptor, 35, StringSerializer.INSTANCE, resId);
                    j |= 8;
                    break;

                case 36:
                    stime = (String)compositedecoder.decodeNullableSerializableElement(typedescriptor, 36, StringSerializer.INSTANCE, stime);
                    j |= 0x10;
                    break;

                case 37:
                    time = (String)compositedecoder.decodeNullableSerializableElement(typedescriptor, 37, StringSerializer.INSTANCE, time);
                    j |= 0x20;
                    break;

                case 38:
                    index = (String)compositedecoder.decodeNullableSerializableElement(typedescriptor, 38, StringSerializer.INSTANCE, index);
                    j |= 0x40;
                    break;

                case 39:
                    scale = (String)compositedecoder.decodeNullableSerializableElement(typedescriptor, 39, StringSerializer.INSTANCE, scale);
                    j |= 0x80;
                    break;

                case 40:
                    resType = (String)compositedecoder.decodeNullableSerializableElement(typedescriptor, 40, StringSerializer.INSTANCE, resType);
                    j |= 0x100;
                    break;

                case 41:
                    resPath = (String)compositedecoder.decodeNullableSerializableElement(typedescriptor, 41, StringSerializer.INSTANCE, resPath);
                    j |= 0x200;
                    break;

                case 42:
                    countPage = (String)compositedecoder.decodeNullableSerializableElement(typedescriptor, 42, StringSerializer.INSTANCE, countPage);
                    j |= 0x400;
                    break;
                }
            }
            // Called after the loop ends and before the bean is built, closing the structure
            // opened by beginStructure above.
            compositedecoder.endStructure(typedescriptor);
            // The trailing null fills the marker parameter, which the constructor never reads.
            // Arguments must follow element order exactly, since most are String and a swap would
            // compile but put values in the wrong fields.
            return new MqttMsgBean(i, j, handle, uid, tid, idx, idxs, act, type, device, stamp, uname, size, sizes, color, alpha, pointLocal, point, points, context, state, duration, page, step, offsetv, offseth, url, fname, lName, style, order, stick, delete, width, height, usertype, actid, resId, stime, time, index, scale, resType, resPath, countPage, null);
        }

        /**
         * Returns the same descriptor object on every call, built in the static block with 43
         * elements.
         */
        @Override
        public final SerialDescriptor getDescriptor()
        {
            return descriptor;
        }

        /**
         * Bridge for callers holding an Object. A value of another type fails the cast with
         * ClassCastException. A null passes the cast and then fails with NullPointerException at
         * writeSelf's first field access.
         */
        @Override
        public void serialize(Encoder encoder, Object obj)
        {
            serialize(encoder, (MqttMsgBean)obj);
        }

        /**
         * beginStructure and endStructure bracket writeSelf. If writing throws, endStructure is
         * not called.
         */
        public final void serialize(Encoder encoder, MqttMsgBean mqttmsgbean)
        {
            // Uses the static descriptor, so the indices writeSelf writes are the ones deserialize
            // reads back.
            SerialDescriptor typedescriptor = descriptor;
            CompositeEncoder compositeencoder = encoder.beginStructure(typedescriptor);
            // All per-field logic is in writeSelf, which is public static and takes the encoder
            // and descriptor as arguments.
            MqttMsgBean.writeSelf(mqttmsgbean, compositeencoder, typedescriptor);
            compositeencoder.endStructure(typedescriptor);
        }

        /**
         * The bean has no type parameters, so there are no serializers for type arguments to
         * report.
         */
        @Override
        public KSerializer[] typeParametersSerializers()
        {
            return PluginHelperInterfacesKt.EMPTY_SERIALIZER_ARRAY;
        }

        /**
         * Assigned once at the end of the static block. getDescriptor, serialize and deserialize
         * all read it.
         */
        private static final SerialDescriptor descriptor;

        static 
        {
            // INSTANCE is assigned before the descriptor is built, because the descriptor's
            // constructor takes this same serializer object.
            $serializer serializer = new $serializer();
            INSTANCE = serializer;
            // The serial name is the fully qualified class name. The count of 43 must equal the
            // number of addElement calls that follow.
            PluginGeneratedSerialDescriptor serialdescriptorbuilder = new PluginGeneratedSerialDescriptor("com.dratetia.studentmobilesim.data.bean.MqttMsgBean", serializer, 43);
            // Each addElement takes the next index, starting at 0, and true marks the element
            // optional, so input that lacks the key still decodes.
            serialdescriptorbuilder.addElement("handle", true);
            // The key string can differ from the Java field name: field uid is read and written as
            // "uId", and tId, uName, fName, userType and actId follow the same pattern. Renaming a
            // key also needs the matching @JsonProperty change so that Jackson stays in step.
            serialdescriptorbuilder.addElement("uId", true);
            serialdescriptorbuilder.addElement("tId", true);
            serialdescriptorbuilder.addElement("idx", true);
            serialdescriptorbuilder.addElement("idxs", true);
            serialdescriptorbuilder.addElement("act", true);
            serialdescriptorbuilder.addElement("type", true);
            serialdescriptorbuilder.addElement("device", true);
            serialdescriptorbuilder.addElement("stamp", true);
            serialdescriptorbuilder.addElement("uName", true);
            serialdescriptorbuilder.addElement("size", true);
            serialdescriptorbuilder.addElement("sizes", true);
            serialdescriptorbuilder.addElement("color", true);
            serialdescriptorbuilder.addElement("alpha", true);
            serialdescriptorbuilder.addElement("pointLocal", true);
            serialdescriptorbuilder.addElement("point", true);
            serialdescriptorbuilder.addElement("points", true);
            serialdescriptorbuilder.addElement("context", true);
            serialdescriptorbuilder.addElement("state", true);
            serialdescriptorbuilder.addElement("duration", true);
            serialdescriptorbuilder.addElement("page", true);
            serialdescriptorbuilder.addElement("step", true);
            serialdescriptorbuilder.addElement("offsetv", true);
            serialdescriptorbuilder.addElement("offseth", true);
            serialdescriptorbuilder.addElement("url", true);
            serialdescriptorbuilder.addElement("fName", true);
            serialdescriptorbuilder.addElement("lName", true);
            serialdescriptorbuilder.addElement("style", true);
            serialdescriptorbuilder.addElement("order", true);
            serialdescriptorbuilder.addElement("stick", true);
            serialdescriptorbuilder.addElement("delete", true);
            serialdescriptorbuilder.addElement("width", true);
            serialdescriptorbuilder.addElement("height", true);
            serialdescriptorbuilder.addElement("userType", true);
            serialdescriptorbuilder.addElement("actId", true);
            serialdescriptorbuilder.addElement("resId", true);
            serialdescriptorbuilder.addElement("stime", true);
            serialdescriptorbuilder.addElement("time", true);
            serialdescriptorbuilder.addElement("index", true);
            serialdescriptorbuilder.addElement("scale", true);
            serialdescriptorbuilder.addElement("resType", true);
            serialdescriptorbuilder.addElement("resPath", true);
            serialdescriptorbuilder.addElement("countPage", true);
            // Published only after all 43 elements have been added.
            descriptor = serialdescriptorbuilder;
        }

        /**
         * Set in the static block before the descriptor is built. Other code reaches this
         * serializer through this field or a Companion.
         */
        public static final $serializer INSTANCE;

        /**
         * Private, so INSTANCE is the only instance.
         */
        private $serializer()
        {
        }

    }

    // Width and height pair used as the items of sizes. It declares only a two-argument
    // constructor and a mask constructor, so it has no no-argument constructor.
    @Serializable
    public static final class Size
    {

        /**
         * Both sides are floats. A side missing from decoded input reads as 0.0.
         */
        public final float getHeight()
        {
            return height;
        }

        public final float getWidth()
        {
            return width;
        }

        public final void setHeight(float height)
        {
            this.height = height;
        }

        public final void setWidth(float width)
        {
            this.width = width;
        }

        /**
         * Created when Size is initialized, and only returns Size's serializer.
         */
        public static final Companion Companion = new Companion(null);
        /**
         * The Jackson names match the kotlinx element names, but Jackson takes them from these
         * annotations and kotlinx from the descriptor.
         */
        @JsonProperty("height")
        private float height;
        @JsonProperty("width")
        private float width;

        /**
         * Element 0 is width and element 1 is height, the reverse of the getter order. Each is
         * written only when it differs from 0.0 or the encoder asks for defaults.
         */
        public static final void writeSelf(Size size, CompositeEncoder compositeencoder, SerialDescriptor typedescriptor)
        {
            // Float.compare tells -0.0 from 0.0 and treats NaN as nonzero, so -0.0 and NaN are
            // encoded while exactly 0.0 is skipped. For example, Size(0, 3) with defaults off
            // encodes as {"height":3.0}.
            if(compositeencoder.shouldEncodeElementDefault(typedescriptor, 0) || Float.compare(size.width, 0.0F) != 0)
                compositeencoder.encodeFloatElement(typedescriptor, 0, size.width);
            if(compositeencoder.shouldEncodeElementDefault(typedescriptor, 1) || Float.compare(size.height, 0.0F) != 0)
                compositeencoder.encodeFloatElement(typedescriptor, 1, size.height);
        }

        /**
         * Takes width then height, the same order as the element indices.
         */
        public Size(float width, float height)
        {
            this.width = width;
            this.height = height;
        }
        /**
         * Bit 1 marks width as decoded and bit 2 marks height. A clear bit gives 0.0, the same
         * default writeSelf skips, so a skipped value decodes back to the same number.
         */
        public Size(int i, float width, float height, SerializationConstructorMarker serializationconstructormarker)
        {
            if((i & 1) == 0)
                this.width = 0.0F;
            else
                this.width = width;
            if((i & 2) == 0)
                this.height = 0.0F;
            else
                this.height = height;
        }

        /**
         * Singleton serializer for Size. INSTANCE and descriptor are set in its static block.
         */
        public static final class $serializer
            implements GeneratedSerializer
        {

            /**
             * Both elements are non-null floats, so unlike the outer class there is no getNullable
             * wrapping.
             */
            @Override
            public final KSerializer[] childSerializers()
            {
                return (new KSerializer[] {
                    FloatSerializer.INSTANCE, FloatSerializer.INSTANCE
                });
            }

            /**
             * A missing key leaves its local at 0.0 and its bit clear. For example, {"height":2}
             * gives width 0.0 and height 2.0.
             */
            @Override
            public final Size deserialize(Decoder decoder)
            {
                SerialDescriptor typedescriptor = descriptor;
                CompositeDecoder compositedecoder = decoder.beginStructure(typedescriptor);
                float width = 0.0F;
                float height = 0.0F;
                int i = 0;
                boolean flag = true;
                while(flag) 
                {
                    // For JSON, "width" maps to 0 and "height" to 1, following the addElement
                    // order below.
                    int j = compositedecoder.decodeElementIndex(typedescriptor);
                    switch(j)
                    {
                    default:
                        // Any index other than -1, 0 or 1 stops decoding with
                        // UnknownFieldException before endStructure runs.
                        throw new UnknownFieldException(j);

                    case -1: 
                        flag = false;
                        break;

                    case 0:
                        width = compositedecoder.decodeFloatElement(typedescriptor, 0);
                        i |= 1;
                        break;

                    case 1:
                        height = compositedecoder.decodeFloatElement(typedescriptor, 1);
                        i |= 2;
                        break;
                    }
                }
                compositedecoder.endStructure(typedescriptor);
                // The null fills the marker parameter, which is not read.
                return new Size(i, width, height, null);
            }

            @Override
            public final SerialDescriptor getDescriptor()
            {
                return descriptor;
            }

            /**
             * Opens the structure, passes the work to writeSelf, then closes it. An exception in
             * writeSelf skips endStructure.
             */
            public final void serialize(Encoder encoder, Size size)
            {
                SerialDescriptor typedescriptor = descriptor;
                CompositeEncoder compositeencoder = encoder.beginStructure(typedescriptor);
                Size.writeSelf(size, compositeencoder, typedescriptor);
                compositeencoder.endStructure(typedescriptor);
            }

            /**
             * An argument of another type fails the cast with ClassCastException. A null fails in
             * writeSelf when its fields are read.
             */
            @Override
            public void serialize(Encoder encoder, Object obj)
            {
                serialize(encoder, (Size)obj);
            }

            /**
             * Size has no type parameters, so the array is empty.
             */
            @Override
            public KSerializer[] typeParametersSerializers()
            {
                return PluginHelperInterfacesKt.EMPTY_SERIALIZER_ARRAY;
            }

            private static final SerialDescriptor descriptor;

            static 
            {
                $serializer serializer = new $serializer();
                INSTANCE = serializer;
                // The count of 2 must equal the number of addElement calls that follow.
                PluginGeneratedSerialDescriptor serialdescriptorbuilder = new PluginGeneratedSerialDescriptor("com.dratetia.studentmobilesim.data.bean.MqttMsgBean.Size", serializer, 2);
                // Both elements are optional, so an empty object decodes to a Size of 0.0 by 0.0.
                serialdescriptorbuilder.addElement("width", true);
                serialdescriptorbuilder.addElement("height", true);
                descriptor = serialdescriptorbuilder;
            }

            public static final $serializer INSTANCE;

            private $serializer()
            {
            }

        }

        /**
         * Stateless holder, created with a null marker argument when Size is initialized.
         */
        public static final class Companion
        {

            /**
             * Returns the raw singleton, so a caller that needs KSerializer<Size> has to cast it.
             */
            public final KSerializer serializer()
            {
                return com.dratetia.studentmobilesim.data.bean.MqttMsgBean.Size.$serializer.INSTANCE;
            }

            private Companion()
            {
            }

            public Companion(DefaultConstructorMarker defaultconstructormarker)
            {
                this();
            }
        }

    }


    // For every field except pointLocal, the @JsonProperty name equals the kotlinx key in
    // $serializer, so both libraries use the same JSON names. NON_NULL makes Jackson leave a null
    // field out, as writeSelf does with defaults off.
    @JsonProperty("handle")
    @JsonInclude(JsonInclude.Include.NON_NULL)
    private String handle;
    // The key "uId" differs from the field name uid, and the kotlinx descriptor uses the same
    // "uId".
    @JsonProperty("uId")
    @JsonInclude(JsonInclude.Include.NON_NULL)
    private String uid;
    @JsonProperty("tId")
    @JsonInclude(JsonInclude.Include.NON_NULL)
    private String tid;
    @JsonProperty("idx")
    @JsonInclude(JsonInclude.Include.NON_NULL)
    private String idx;
    // Holds String items, each encoded by the String serializer inside the slot-4 list serializer.
    @JsonProperty("idxs")
    @JsonInclude(JsonInclude.Include.NON_NULL)
    private ArrayList<String> idxs;
    @JsonProperty("act")
    @JsonInclude(JsonInclude.Include.NON_NULL)
    private String act;
    @JsonProperty("type")
    @JsonInclude(JsonInclude.Include.NON_NULL)
    private String type;
    @JsonProperty("device")
    @JsonInclude(JsonInclude.Include.NON_NULL)
    private String device;
    @JsonProperty("stamp")
    @JsonInclude(JsonInclude.Include.NON_NULL)
    private String stamp;
    @JsonProperty("uName")
    @JsonInclude(JsonInclude.Include.NON_NULL)
    private String uname;
    @JsonProperty("size")
    @JsonInclude(JsonInclude.Include.NON_NULL)
    private String size;
    // Items are Size values, encoded with the slot-11 list serializer.
    @JsonProperty("sizes")
    @JsonInclude(JsonInclude.Include.NON_NULL)
    private List<Size> sizes;
    @JsonProperty("color")
    @JsonInclude(JsonInclude.Include.NON_NULL)
    private String color;
    @JsonProperty("alpha")
    @JsonInclude(JsonInclude.Include.NON_NULL)
    private String alpha;
    // Unlike every other field, it has no @JsonProperty or @JsonInclude, and it is transient,
    // which Java object serialization skips. kotlinx still encodes it as element 14 through
    // writeSelf.
    @JsonIgnoreProperties
    private transient MInkPoint pointLocal;
    // Encoded as a nested MInkPoint object under the key "point".
    @JsonProperty("point")
    @JsonInclude(JsonInclude.Include.NON_NULL)
    private MInkPoint point;
    // A list of nested MInkPoint objects, encoded through slot 16.
    @JsonProperty("points")
    @JsonInclude(JsonInclude.Include.NON_NULL)
    private ArrayList<MInkPoint> points;
    @JsonProperty("context")
    @JsonInclude(JsonInclude.Include.NON_NULL)
    private String context;
    @JsonProperty("state")
    @JsonInclude(JsonInclude.Include.NON_NULL)
    private String state;
    @JsonProperty("duration")
    @JsonInclude(JsonInclude.Include.NON_NULL)
    private String duration;
    @JsonProperty("page")
    @JsonInclude(JsonInclude.Include.NON_NULL)
    private String page;
    @JsonProperty("step")
    @JsonInclude(JsonInclude.Include.NON_NULL)
    private String step;
    @JsonProperty("offsetv")
    @JsonInclude(JsonInclude.Include.NON_NULL)
    private String offsetv;
    @JsonProperty("offseth")
    @JsonInclude(JsonInclude.Include.NON_NULL)
    private String offseth;
    @JsonProperty("url")
    @JsonInclude(JsonInclude.Include.NON_NULL)
    private String url;
    // "fName" is the key for field fname in both Jackson and kotlinx.
    @JsonProperty("fName")
    @JsonInclude(JsonInclude.Include.NON_NULL)
    private String fname;
    @JsonProperty("lName")
    @JsonInclude(JsonInclude.Include.NON_NULL)
    private String lName;
    @JsonProperty("style")
    @JsonInclude(JsonInclude.Include.NON_NULL)
    private String style;
    @JsonProperty("order")
    @JsonInclude(JsonInclude.Include.NON_NULL)
    private String order;
    @JsonProperty("stick")
    @JsonInclude(JsonInclude.Include.NON_NULL)
    private String stick;
    @JsonProperty("delete")
    @JsonInclude(JsonInclude.Include.NON_NULL)
    private String delete;
    @JsonProperty("width")
    @JsonInclude(JsonInclude.Include.NON_NULL)
    private String width;
    @JsonProperty("height")
    @JsonInclude(JsonInclude.Include.NON_NULL)
    private String height;
    // "userType" is the key for field usertype in both libraries.
    @JsonProperty("userType")
    @JsonInclude(JsonInclude.Include.NON_NULL)
    private String usertype;
    @JsonProperty("actId")
    @JsonInclude(JsonInclude.Include.NON_NULL)
    private String actid;
    @JsonProperty("resId")
    @JsonInclude(JsonInclude.Include.NON_NULL)
    private String resId;
    @JsonProperty("stime")
    @JsonInclude(JsonInclude.Include.NON_NULL)
    private String stime;
    @JsonProperty("time")
    @JsonInclude(JsonInclude.Include.NON_NULL)
    private String time;
    @JsonProperty("index")
    @JsonInclude(JsonInclude.Include.NON_NULL)
    private String index;
    @JsonProperty("scale")
    @JsonInclude(JsonInclude.Include.NON_NULL)
    private String scale;
    @JsonProperty("resType")
    @JsonInclude(JsonInclude.Include.NON_NULL)
    private String resType;
    @JsonProperty("resPath")
    @JsonInclude(JsonInclude.Include.NON_NULL)
    private String resPath;
    @JsonProperty("countPage")
    @JsonInclude(JsonInclude.Include.NON_NULL)
    private String countPage;
    // Ink point with float x, y and p and a double t, used here as point, pointLocal and the items
    // of points. All four default to zero, and zeros are skipped on encode unless the encoder asks
    // for defaults.
    @Serializable
    public static final class MInkPoint
    {

        public final float getP()
        {
            return p;
        }

        /**
         * t is the only double field. It is written with encodeDoubleElement and compared with
         * Double.compare.
         */
        public final double getT()
        {
            return t;
        }

        public final float getX()
        {
            return x;
        }

        public final float getY()
        {
            return y;
        }

        public final void setP(float p)
        {
            this.p = p;
        }

        public final void setT(double t)
        {
            this.t = t;
        }

        public final void setX(float x)
        {
            this.x = x;
        }

        public final void setY(float y)
        {
            this.y = y;
        }

        public static final Companion Companion = new Companion(null);
        /**
         * The field declaration order (p, t, x, y) differs from the element order (x, y, p, t).
         * The serializer follows the element order set in the descriptor.
         */
        @JsonProperty("p")
        private float p;
        @JsonProperty("t")
        private double t;
        @JsonProperty("x")
        private float x;
        @JsonProperty("y")
        private float y;
        /**
         * All four values start at zero, which writeSelf treats as defaults, so a new MInkPoint
         * encodes as an empty object when defaults are off.
         */
        public MInkPoint()
        {
        }

        /**
         * Writes x, y, p and t as elements 0 to 3, each only when nonzero or when defaults are
         * requested. For example, x 1.5, y 0, p 0.5 and t 0 give {"x":1.5,"p":0.5}.
         */
        public static final void writeSelf(MInkPoint mInkPoint, CompositeEncoder compositeencoder, SerialDescriptor typedescriptor)
        {
            if(compositeencoder.shouldEncodeElementDefault(typedescriptor, 0) || Float.compare(mInkPoint.x, 0.0F) != 0)
                compositeencoder.encodeFloatElement(typedescriptor, 0, mInkPoint.x);
            if(compositeencoder.shouldEncodeElementDefault(typedescriptor, 1) || Float.compare(mInkPoint.y, 0.0F) != 0)
                compositeencoder.encodeFloatElement(typedescriptor, 1, mInkPoint.y);
            if(compositeencoder.shouldEncodeElementDefault(typedescriptor, 2) || Float.compare(mInkPoint.p, 0.0F) != 0)
                compositeencoder.encodeFloatElement(typedescriptor, 2, mInkPoint.p);
            // Like the float checks, Double.compare encodes -0.0 and NaN but skips exactly 0.0.
            if(compositeencoder.shouldEncodeElementDefault(typedescriptor, 3) || Double.compare(mInkPoint.t, 0.0D) != 0)
                compositeencoder.encodeDoubleElement(typedescriptor, 3, mInkPoint.t);
        }

        /**
         * Parameters follow the element order x, y, p, t, not the field declaration order.
         */
        public MInkPoint(float x, float y, float p, double t)
        {
            this.x = x;
            this.y = y;
            this.p = p;
            this.t = t;
        }
        /**
         * Mask bits 1, 2, 4 and 8 stand for x, y, p and t. For example, decoding {"x":1.5,"p":0.5}
         * gives i = 5, so y and t fall back to 0.
         */
        public MInkPoint(int i, float x, float y, float p, double t, SerializationConstructorMarker serializationconstructormarker)
        {
            if((i & 1) == 0)
                this.x = 0.0F;
            else
                this.x = x;
            if((i & 2) == 0)
                this.y = 0.0F;
            else
                this.y = y;
            if((i & 4) == 0)
                this.p = 0.0F;
            else
                this.p = p;
            if((i & 8) == 0)
                this.t = 0.0D;
            else
                this.t = t;
        }

        /**
         * Singleton serializer for MInkPoint. Its INSTANCE and descriptor are set in its static
         * block.
         */
        public static final class $serializer
            implements GeneratedSerializer
        {

            /**
             * One serializer for each element in index order: three floats, then the double for t.
             */
            @Override
            public final KSerializer[] childSerializers()
            {
                return (new KSerializer[] {
                    FloatSerializer.INSTANCE, FloatSerializer.INSTANCE, FloatSerializer.INSTANCE, DoubleSerializer.INSTANCE
                });
            }

            @Override
            public final MInkPoint deserialize(Decoder decoder)
            {
                SerialDescriptor typedescriptor = descriptor;
                CompositeDecoder compositedecoder = decoder.beginStructure(typedescriptor);
                // Locals default to zero, the same value the constructor uses for a clear bit.
                float x = 0.0F;
                float y = 0.0F;
                float p = 0.0F;
                double t = 0.0D;
                int i = 0;
                boolean flag = true;
                while(flag) 
                {
                    // Keys map to indices by the addElement order: x is 0, y is 1, p is 2 and t is
                    // 3.
                    int j = compositedecoder.decodeElementIndex(typedescriptor);
                    switch(j)
                    {
                    default:
                        // Any index other than -1 through 3 throws UnknownFieldException.
                        throw new UnknownFieldException(j);

                    case -1: 
                        flag = false;
                        break;

                    case 0:
                        x = compositedecoder.decodeFloatElement(typedescriptor, 0);
                        i |= 1;
                        break;

                    case 1:
                        y = compositedecoder.decodeFloatElement(typedescriptor, 1);
                        i |= 2;
                        break;

                    case 2:
                        p = compositedecoder.decodeFloatElement(typedescriptor, 2);
                        i |= 4;
                        break;

                    case 3:
                        t = compositedecoder.decodeDoubleElement(typedescriptor, 3);
                        i |= 8;
                        break;
                    }
                }
                compositedecoder.endStructure(typedescriptor);
                // The null fills the marker parameter, which is not read.
                return new MInkPoint(i, x, y, p, t, null);
            }

            @Override
            public final SerialDescriptor getDescriptor()
            {
                return descriptor;
            }

            /**
             * Used for point and pointLocal, and by the list serializer for each item of points.
             */
            public final void serialize(Encoder encoder, MInkPoint mInkPoint)
            {
                SerialDescriptor typedescriptor = descriptor;
                CompositeEncoder compositeencoder = encoder.beginStructure(typedescriptor);
                MInkPoint.writeSelf(mInkPoint, compositeencoder, typedescriptor);
                compositeencoder.endStructure(typedescriptor);
            }

            /**
             * An argument of another type fails the cast. A null fails in writeSelf when its
             * fields are read.
             */
            @Override
            public void serialize(Encoder encoder, Object obj)
            {
                serialize(encoder, (MInkPoint)obj);
            }

            @Override
            public KSerializer[] typeParametersSerializers()
            {
                return PluginHelperInterfacesKt.EMPTY_SERIALIZER_ARRAY;
            }

            private static final SerialDescriptor descriptor;

            static 
            {
                $serializer serializer = new $serializer();
                INSTANCE = serializer;
                // The count of 4 must equal the four addElement calls that follow.
                PluginGeneratedSerialDescriptor serialdescriptorbuilder = new PluginGeneratedSerialDescriptor("com.dratetia.studentmobilesim.data.bean.MqttMsgBean.MInkPoint", serializer, 4);
                // All four elements are optional, so any subset of keys decodes, and missing ones
                // become zero.
                serialdescriptorbuilder.addElement("x", true);
                serialdescriptorbuilder.addElement("y", true);
                serialdescriptorbuilder.addElement("p", true);
                serialdescriptorbuilder.addElement("t", true);
                descriptor = serialdescriptorbuilder;
            }

            public static final $serializer INSTANCE;

            private $serializer()
            {
            }

        }

        public static final class Companion
        {

            /**
             * Returns the raw singleton, the same object the outer class uses for elements 14 and
             * 15 and for the items of element 16.
             */
            public final KSerializer serializer()
            {
                return com.dratetia.studentmobilesim.data.bean.MqttMsgBean.MInkPoint.$serializer.INSTANCE;
            }

            private Companion()
            {
            }

            /**
             * The marker argument is ignored. MInkPoint's Companion field passes null for it.
             */
            public Companion(DefaultConstructorMarker defaultconstructormarker)
            {
                this();
            }
        }

    }

}
