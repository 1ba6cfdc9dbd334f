package net.elvevik.idltool.meta;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.BitSet;
import java.util.Map;
import java.util.Objects;
import java.util.Optional;
import java.util.TreeMap;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;
import javax.annotation.concurrent.Immutable;

import net.elvevik.providence.PMessage;
import net.elvevik.providence.PMessageBuilder;
import net.elvevik.providence.descriptor.PDefaultValueProvider;
import net.elvevik.providence.descriptor.PDescriptor;
import net.elvevik.providence.descriptor.PDescriptorProvider;
import net.elvevik.providence.descriptor.PField;
import net.elvevik.providence.descriptor.PMap;
import net.elvevik.providence.descriptor.PMessageDescriptor;
import net.elvevik.providence.descriptor.PPrimitive;
import net.elvevik.providence.descriptor.PRequirement;
import net.elvevik.providence.descriptor.PStructDescriptor;
import net.elvevik.providence.descriptor.PStructDescriptorProvider;
import net.elvevik.providence.descriptor.PValueProvider;
import net.elvevik.providence.serializer.SerializerException;
import net.elvevik.providence.serializer.binary.BinaryFormatUtils;
import net.elvevik.providence.serializer.binary.BinaryReader;
import net.elvevik.providence.serializer.binary.BinaryType;
import net.elvevik.providence.serializer.binary.BinaryWriter;
import net.elvevik.util.Binary;
import net.elvevik.util.Strings;
import net.elvevik.util.collect.UnmodifiableSortedMap;
import net.elvevik.util.io.BigEndianBinaryReader;
import net.elvevik.util.io.BigEndianBinaryWriter;

/**
 * General remote description.
 */
@javax.annotation.Generated(value = {"provd(providence:type-generator)"})
@SuppressWarnings("all")
@Immutable
public class Remote implements Remote_OrBuilder, PMessage<Remote>, Comparable<Remote>, BinaryWriter {
    private final transient Long                       mTime;
    private final transient Long                       mVersion;
    private final transient Map<String, String>        mShasums;

    private transient volatile int tHashCode;

    private Remote(_Builder builder) {
        mTime = builder.mTime;
        mVersion = builder.mVersion;
        
        if (builder.isSetShasums()) {
            mShasums = UnmodifiableSortedMap.copyOf(builder.mShasums);
        } else {
            mShasums = null;
        }
    }

    /**
     * @return Whether 'time' has been set.
     */
    @Override
    public boolean hasTime() {
        return mTime != null;
    }

    /**
     * Get the value of the 'time' field as primitive type.
     * The time stamp of the resource.
     *
     * @return The optional field value
     */
    @Override
    public long getTime() {
        return hasTime() ? mTime : kDefaultTime;
    }

    /**
     * Get the optional value of the 'time' field.
     * The time stamp of the resource.
     *
     * @return Optional of the field value
     */
    @Override
    @Nonnull
    public Optional<Long> optionalTime() {
        return Optional.ofNullable(mTime);
    }

    /**
     * @return Whether 'version' has been set.
     */
    @Override
    public boolean hasVersion() {
        return mVersion != null;
    }

    /**
     * Get the value of the 'version' field as primitive type.
     * The version ID of the resource.
     *
     * @return The optional field value
     */
    @Override
    public long getVersion() {
        return hasVersion() ? mVersion : kDefaultVersion;
    }

    /**
     * Get the optional value of the 'version' field.
     * The version ID of the resource.
     *
     * @return Optional of the field value
     */
    @Override
    @Nonnull
    public Optional<Long> optionalVersion() {
        return Optional.ofNullable(mVersion);
    }

    @Override
    public int numShasums() {
        return mShasums != null ? mShasums.size() : 0;
    }

    /**
     * @return Whether 'shasums' has been set.
     */
    @Override
    public boolean hasShasums() {
        return mShasums != null;
    }

    /**
     * Get the value of the 'shasums' field as primitive type.
     * Files in source package with SHA-256 check sums.
     *
     * @return The optional field value
     */
    @Override
    public Map<String, String> getShasums() {
        return hasShasums() ? mShasums : kDefaultShasums;
    }

    /**
     * Get the optional value of the 'shasums' field.
     * Files in source package with SHA-256 check sums.
     *
     * @return Optional of the field value
     */
    @Override
    @Nonnull
    public Optional<Map<String, String>> optionalShasums() {
        return Optional.ofNullable(mShasums);
    }

    /**
     * Checks for presence of field by field ID.
     *
     * @param key Field key (id) to check for.
     * @return True if the field is present.
     */
    @Override
    public boolean has(int key) {
        switch (key) {
            case 1: return mTime != null;
            case 2: return mVersion != null;
            case 3: return mShasums != null;
            default: return false;
        }
    }

    /**
     * Get field value by field ID.
     *
     * @param key Field key (id) to get value for.
     * @param <T> The expected value type.
     * @return The field value, or null if not set.
     */
    @Override
    @SuppressWarnings("unchecked")
    public <T> T get(int key) {
        switch (key) {
            case 1: return (T) mTime;
            case 2: return (T) mVersion;
            case 3: return (T) mShasums;
            default: return null;
        }
    }

    /**
     * Provider for the meta.Remote descriptor.
     *
     * @return The descriptor provider.
     */
    @Nonnull
    public static PStructDescriptorProvider<Remote> provider() {
        return new _Provider();
    }

    @Override
    @Nonnull
    public PStructDescriptor<Remote> descriptor() {
        return kDescriptor;
    }

    public static final PStructDescriptor<Remote> kDescriptor;

    private static final class _Descriptor
            extends PStructDescriptor<Remote> {
        public _Descriptor() {
            super("meta", "Remote", _Builder::new, false);
        }

        @Override
        @Nonnull
        public boolean isInnerType() {
            return false;
        }

        @Override
        @Nonnull
        public boolean isAutoType() {
            return false;
        }

        @Override
        @Nonnull
        public _Field[] getFields() {
            return _Field.values();
        }

        @Override
        @Nullable
        public _Field findFieldByName(String name) {
            return _Field.findByName(name);
        }

        @Override
        @Nullable
        public _Field findFieldByPojoName(String name) {
            return _Field.findByPojoName(name);
        }

        @Override
        @Nullable
        public _Field findFieldById(int id) {
            return _Field.findById(id);
        }
    }

    private static final class _Provider extends PStructDescriptorProvider<Remote> {
        @Override
        @Nonnull
        public PStructDescriptor<Remote> descriptor() {
            return kDescriptor;
        }
    }

    /**
     * Constants for field identifiers.
     */
    public enum _Field implements PField<Remote> {
        TIME(1, PRequirement.OPTIONAL, "time", "time", PPrimitive.I64.provider(), null, null),
        VERSION(2, PRequirement.OPTIONAL, "version", "version", PPrimitive.I64.provider(), null, null),
        SHASUMS(3, PRequirement.OPTIONAL, "shasums", "shasums", PMap.sortedProvider(PPrimitive.STRING.provider(), PPrimitive.STRING.provider()), null, new PDefaultValueProvider<>(kDefaultShasums)),
        ;

        private final int mId;
        private final PRequirement mRequired;
        private final String mName;
        private final String mPojoName;
        private final PDescriptorProvider mTypeProvider;
        private final PStructDescriptorProvider mArgumentsProvider;
        private final PValueProvider<?> mDefaultValue;

        _Field(int id, PRequirement required, String name, String pojoName, PDescriptorProvider typeProvider, PStructDescriptorProvider argumentsProvider, PValueProvider<?> defaultValue) {
            mId = id;
            mRequired = required;
            mName = name;
            mPojoName = pojoName;
            mTypeProvider = typeProvider;
            mArgumentsProvider = argumentsProvider;
            mDefaultValue = defaultValue;
        }

        @Override
        public int getId() { return mId; }

        @Override
        @Nonnull
        public PRequirement getRequirement() { return mRequired; }

        @Override
        @Nonnull
        public PDescriptor getDescriptor() { return mTypeProvider.descriptor(); }

        @Override
        @Nullable
        public PStructDescriptor getArgumentsType() { return mArgumentsProvider == null ? null : mArgumentsProvider.descriptor(); }

        @Override
        @Nonnull
        public String getName() { return mName; }

        @Override
        @Nonnull
        public String getPojoName() { return mPojoName; }

        @Override
        public boolean hasDefaultValue() { return mDefaultValue != null; }

        @Override
        @Nullable
        public Object getDefaultValue() { return hasDefaultValue() ? mDefaultValue.get() : null; }

        @Override
        @Nonnull
        public PMessageDescriptor<Remote> onMessageType() {
            return kDescriptor;
        }

        @Override
        public String toString() {
            return PField.asString(this);
        }

        public static _Field findById(int id) {
            switch (id) {
                case 1: return TIME;
                case 2: return VERSION;
                case 3: return SHASUMS;
            }
            return null;
        }

        public static _Field findByName(String name) {
            if (name == null) return null;
            switch (name) {
                case "time": return TIME;
                case "version": return VERSION;
                case "shasums": return SHASUMS;
            }
            return null;
        }

        public static _Field findByPojoName(String name) {
            if (name == null) return null;
            switch (name) {
                case "time": return TIME;
                case "version": return VERSION;
                case "shasums": return SHASUMS;
            }
            return null;
        }

        public static _Field fieldForId(int id) {
            _Field field = findById(id);
            if (field == null) {
                throw new IllegalArgumentException("No such field id " + id + " in meta.Remote");
            }
            return field;
        }

        public static _Field fieldForName(String name) {
            if (name == null) {
                throw new IllegalArgumentException("Null name argument");
            }
            _Field field = findByName(name);
            if (field == null) {
                throw new IllegalArgumentException("No such field \"" + name + "\" in meta.Remote");
            }
            return field;
        }

        public static _Field fieldForPojoName(String name) {
            if (name == null) {
                throw new IllegalArgumentException("Null name argument");
            }
            _Field field = findByPojoName(name);
            if (field == null) {
                throw new IllegalArgumentException("No such field \"" + name + "\" in meta.Remote");
            }
            return field;
        }
    }

    // Default values

    private static final long kDefaultTime = 0L;
    private static final long kDefaultVersion = 0L;
    private static final Map<String,String> kDefaultShasums = new PMap.DefaultBuilder<String,String>().build();

    // Builder

    /**
     * Builder for meta.Remote.
     */
    public static class _Builder
            extends PMessageBuilder<Remote>
            implements Remote_OrBuilder, BinaryReader {
        private BitSet optionals = new BitSet(3);
        private BitSet modified = new BitSet(3);
        private Long   mTime;
        private Long   mVersion;
        private Map<String,String> mShasums;

        /**
         * Make a meta.Remote builder.
         */
        public _Builder() {
        }

        /**
         * Make a mutating builder off a base meta.Remote.
         *
         * @param base The base Remote
         */
        public _Builder(Remote base) {
            this();

            if (base.hasTime()) {
                optionals.set(0);
                mTime = base.mTime;
            }

            if (base.hasVersion()) {
                optionals.set(1);
                mVersion = base.mVersion;
            }

            if (base.hasShasums()) {
                optionals.set(2);
                mShasums = base.mShasums;
            }
        }

        /**
         * Merge from other meta.Remote.
         *
         * @param from The message to merge from.
         * @return The builder instance.
         */
        @Override
        @Nonnull
        public _Builder merge(Remote from) {
            if (from.hasTime()) {
                optionals.set(0);
                modified.set(0);
                mTime = from.getTime();
            }
            
            if (from.hasVersion()) {
                optionals.set(1);
                modified.set(1);
                mVersion = from.getVersion();
            }
            
            if (from.hasShasums()) {
                optionals.set(2);
                modified.set(2);
                mutableShasums().putAll(from.getShasums());
            }
            
            return this;
        }

        /**
         * The time stamp of the resource.
         *
         * @param value New field value. New value can be null to unset it.
         * @return The builder instance.
         */
        @Nonnull
        public _Builder setTime(Long value) {
            if (value == null) return clearTime();
            
            optionals.set(0);
            modified.set(0);
            mTime = value;
            return this;
        }

        /**
         * The time stamp of the resource.
         *
         * @param value New field value.
         * @return The builder instance.
         */
        @Nonnull
        public _Builder setTime(long value) {
            optionals.set(0);
            modified.set(0);
            mTime = value;
            return this;
        }

        /**
         * @return True if the field 'time' has been set.
         */
        public boolean isSetTime() {
            return optionals.get(0);
        }

        @Override
        public boolean hasTime() {
            return optionals.get(0);
        }

        /**
         * @return True if the field 'time' has been modified.
         */
        public boolean isModifiedTime() {
            return modified.get(0);
        }

        /**
         * Clear the field 'time' to set it to 'unset' state.
         * The time stamp of the resource.
         */
        @Nonnull
        public _Builder clearTime() {
            optionals.clear(0);
            modified.set(0);
            mTime = null;
            return this;
        }

        /**
         * Get the value of the 'time' field as primitive type.
         * The time stamp of the resource.
         *
         * @return The optional field value
         */
        @Override
        public long getTime() {
            return isSetTime() ? mTime : kDefaultTime;
        }

        /**
         * Get the optional value of the 'time' field.
         * The time stamp of the resource.
         *
         * @return Optional of the field value
         */
        @Override
        @Nonnull
        public Optional<Long> optionalTime() {
            return Optional.ofNullable(mTime);
        }

        /**
         * The version ID of the resource.
         *
         * @param value New field value. New value can be null to unset it.
         * @return The builder instance.
         */
        @Nonnull
        public _Builder setVersion(Long value) {
            if (value == null) return clearVersion();
            
            optionals.set(1);
            modified.set(1);
            mVersion = value;
            return this;
        }

        /**
         * The version ID of the resource.
         *
         * @param value New field value.
         * @return The builder instance.
         */
        @Nonnull
        public _Builder setVersion(long value) {
            optionals.set(1);
            modified.set(1);
            mVersion = value;
            return this;
        }

        /**
         * @return True if the field 'version' has been set.
         */
        public boolean isSetVersion() {
            return optionals.get(1);
        }

        @Override
        public boolean hasVersion() {
            return optionals.get(1);
        }

        /**
         * @return True if the field 'version' has been modified.
         */
        public boolean isModifiedVersion() {
            return modified.get(1);
        }

        /**
         * Clear the field 'version' to set it to 'unset' state.
         * The version ID of the resource.
         */
        @Nonnull
        public _Builder clearVersion() {
            optionals.clear(1);
            modified.set(1);
            mVersion = null;
            return this;
        }

        /**
         * Get the value of the 'version' field as primitive type.
         * The version ID of the resource.
         *
         * @return The optional field value
         */
        @Override
        public long getVersion() {
            return isSetVersion() ? mVersion : kDefaultVersion;
        }

        /**
         * Get the optional value of the 'version' field.
         * The version ID of the resource.
         *
         * @return Optional of the field value
         */
        @Override
        @Nonnull
        public Optional<Long> optionalVersion() {
            return Optional.ofNullable(mVersion);
        }

        /**
         * Files in source package with SHA-256 check sums.
         *
         * @param value New field value. New value can be null to unset it.
         * @return The builder instance.
         */
        @Nonnull
        public _Builder setShasums(Map<String,String> value) {
            if (value == null) return clearShasums();
            
            optionals.set(2);
            modified.set(2);
            mShasums = UnmodifiableSortedMap.copyOf(value);
            return this;
        }

        /**
         * Add an entry to the 'shasums' map field.
         * Files in source package with SHA-256 check sums.
         *
         * @param key Map field key.
         * @param value Value to put.
         * @return The builder instance
         */
        @Nonnull
        public _Builder putInShasums(String key, String value) {
            optionals.set(2);
            modified.set(2);
            mutableShasums().put(key, value);
            return this;
        }

        /**
         * @return True if the field 'shasums' has been set.
         */
        public boolean isSetShasums() {
            return optionals.get(2);
        }

        @Override
        public boolean hasShasums() {
            return optionals.get(2);
        }

        /**
         * @return True if the field 'shasums' has been modified.
         */
        public boolean isModifiedShasums() {
            return modified.get(2);
        }

        /**
         * Clear the field 'shasums' to set it to 'unset' state.
         * Files in source package with SHA-256 check sums.
         */
        @Nonnull
        public _Builder clearShasums() {
            optionals.clear(2);
            modified.set(2);
            mShasums = null;
            return this;
        }

        /**
         * Get the mutable 'shasums' field value. This will implicitly
         * set the field. The initial value (if no setter has been
         * invoked before this) will be the *default value*. It
         * is used by the builder to make sure it contains a value.
         * Hence modifying the returned map will modify the value in
         * this message builder instance.
         *
         * @return The field value map.
         */
        public Map<String,String> mutableShasums() {
            optionals.set(2);
            modified.set(2);
            
            if (mShasums == null) {
                mShasums = new TreeMap<>();
            } else if (!(mShasums instanceof TreeMap)) {
                mShasums = new TreeMap<>(mShasums);
            }
            return mShasums;
        }

        /**
         * Get the value of the 'shasums' field as primitive type.
         * Files in source package with SHA-256 check sums.
         *
         * @return The optional field value
         */
        @Override
        public Map<String, String> getShasums() {
            return isSetShasums() ? mShasums : kDefaultShasums;
        }

        /**
         * Get the optional value of the 'shasums' field.
         * Files in source package with SHA-256 check sums.
         *
         * @return Optional of the field value
         */
        @Override
        @Nonnull
        public Optional<Map<String, String>> optionalShasums() {
            return Optional.ofNullable(mShasums);
        }

        @Override
        public int numShasums() {
            return mShasums != null ? mShasums.size() : 0;
        }

        @Override
        public boolean equals(Object o) {
            if (o == this) return true;
            if (o == null || !o.getClass().equals(getClass())) return false;
            _Builder other = (_Builder) o;
            return Objects.equals(optionals, other.optionals) &&
                   Objects.equals(mTime, other.mTime) &&
                   Objects.equals(mVersion, other.mVersion) &&
                   Objects.equals(mShasums, other.mShasums);
        }

        @Override
        public int hashCode() {
            return Objects.hash(Remote.class, optionals, _Field.TIME, mTime, _Field.VERSION, mVersion, _Field.SHASUMS, mShasums);
        }

        /**
         * Returns the message builder for the named field. This require the
         * message field to be mutable. All fields that are in themselves
         * mutable types (message, union, exception, sets, maps and lists).
         * If the field type is not supported, an {@link IllegalArgumentException}
         * will be thrown.
         *
         * @param key Id of field get reference for.
         * @return The message builder.
         */
        @Override
        @SuppressWarnings({"unchecked", "rawtype"})
        public PMessageBuilder mutator(int key) {
            switch (key) {
                default: {
                    throw new IllegalArgumentException("Not a message field ID: " + key);
                }
            }
        }

        /**
         * Set field value by numeric field id.
         *
         * @param key Field ID.
         * @param value New value of the field.
         * @return The builder instance.
         */
        @Override
        @Nonnull
        @SuppressWarnings("unchecked")
        public _Builder set(int key, Object value) {
            if (value == null) {
                return clear(key);
            }
            switch (key) {
                case 1: setTime(((Long) value).longValue()); break;
                case 2: setVersion(((Long) value).longValue()); break;
                case 3: setShasums((Map<String,String>) value); break;
            }
            return this;
        }

        /**
        * Checks for presence of field by field ID.
        *
        * @param key Field key (id) to check for.
        * @return True if the field is present.
        */
        @Override
        public boolean isSet(int key) {
            switch (key) {
                case 1: return optionals.get(0);
                case 2: return optionals.get(1);
                case 3: return optionals.get(2);
                default: return false;
            }
        }

        /**
         * Checks if an isSet field has been modified from default value.
         *
         * @param key Field key (id) to check for.
         * @return True if the field has been modified.
         */
        @Override
        public boolean isModified(int key) {
            switch (key) {
                case 1: return modified.get(0);
                case 2: return modified.get(1);
                case 3: return modified.get(2);
                default: return false;
            }
        }

        /**
         * Get field value by field ID.
         *
         * @param key Field key (id) to get value for.
         * @param <T> The expected value type.
         * @return The field value, or null if not set.
         */
        @Override
        @SuppressWarnings("unchecked")
        public <T> T get(int key) {
            switch (key) {
                case 1: return (T) Long.valueOf(getTime());
                case 2: return (T) Long.valueOf(getVersion());
                case 3: return (T) getShasums();
                default: return null;
            }
        }

        /**
         * Checks for presence of field by field ID.
         *
         * @param key Field key (id) to check for.
         * @return True if the field is present.
         */
        @Override
        public boolean has(int key) {
            switch (key) {
                case 1: return mTime != null;
                case 2: return mVersion != null;
                case 3: return mShasums != null;
                default: return false;
            }
        }

        /**
         * Add value to field via field ID.
         *
         * @param key Field key (id) to add value to.
         * @param value The value to add.
         * @return The builder instance for chaining.
         */
        @Override
        @Nonnull
        @SuppressWarnings("unchecked")
        public _Builder addTo(int key, Object value) {
            switch (key) {
                default: return this;
            }
        }

        /**
         * Clears field by field ID.
         *
         * @param key Field key (id) to clear.
         * @return The builder instance for chaining.
         */
        @Override
        @Nonnull
        public _Builder clear(int key) {
            switch (key) {
                case 1: clearTime(); break;
                case 2: clearVersion(); break;
                case 3: clearShasums(); break;
            }
            return this;
        }

        /**
         * @return True if the message is 'valid'.
         */
        @Override
        public boolean valid() {
            return true;
        }

        /**
         * @return The validated message.
         */
        @Override
        @SuppressWarnings("unchecked")
        public _Builder validate() {
            return this;
        }

        /**
         * Description of meta.Remote.
         *
         * @return The message descriptor.
         */
        @Nonnull
        @Override
        public PStructDescriptor<Remote> descriptor() {
            return kDescriptor;
        }

        // Binary format reader

        @Override
        @SuppressWarnings("unchecked")
        public void readBinary(BigEndianBinaryReader reader, boolean strict) throws IOException {
            byte type = reader.expectByte();
            while(type != BinaryType.STOP) {
                int field = reader.expectShort();
                switch (field) {
                    case 1: {
                        if (type == BinaryType.I64) {
                            mTime = reader.expectLong();
                            optionals.set(0);
                        } else {
                            throw new SerializerException(
                                "Wrong type " + BinaryType.asString(type) + " for meta.Remote.time, should be i64(10)");
                        }
                        break;
                    }
                    case 2: {
                        if (type == BinaryType.I64) {
                            mVersion = reader.expectLong();
                            optionals.set(1);
                        } else {
                            throw new SerializerException(
                                "Wrong type " + BinaryType.asString(type) + " for meta.Remote.version, should be i64(10)");
                        }
                        break;
                    }
                    case 3: {
                        if (type == BinaryType.MAP) {
                            byte keyType = reader.expectByte();
                            byte valueType = reader.expectByte();
                            if (keyType == BinaryType.STRING && valueType == BinaryType.STRING) {
                                int size = reader.expectUInt32();
                                UnmodifiableSortedMap.Builder<String,String> builder = UnmodifiableSortedMap.builderNaturalOrder(size);
                                for (int i = 0; i < size; ++i) {
                                    int keyLength = reader.expectUInt32();
                                    String key = new String(reader.expectBytes(keyLength), StandardCharsets.UTF_8);
                                    int valueLength = reader.expectUInt32();
                                    String value = new String(reader.expectBytes(valueLength), StandardCharsets.UTF_8);
                                    builder.put(key, value);
                                }
                                mShasums = builder.build();
                                optionals.set(2);
                            } else {
                                throw new SerializerException(
                                    "Wrong key type " + BinaryType.asString(keyType) + " or value type " + BinaryType.asString(valueType) + " for meta.Remote.shasums, should be string(11) and string(11)");
                            }
                        } else {
                            throw new SerializerException(
                                "Wrong type " + BinaryType.asString(type) + " for meta.Remote.shasums, should be map(13)");
                        }
                        break;
                    }
                    default: {
                        BinaryFormatUtils.readFieldValue(reader, new BinaryFormatUtils.FieldInfo(field, type), null, false);
                        break;
                    }
                }
                type = reader.expectByte();
            }
        }

        /**
         * Make an immutable meta.Remote instance.
         *
         * @return The built Remote instance.
         */
        @Override
        @Nonnull
        public Remote build() {
            return new Remote(this);
        }
    }

    @Override
    public boolean equals(Object o) {
        if (o == this) return true;
        if (o == null || !o.getClass().equals(getClass())) return false;
        Remote other = (Remote) o;
        return Objects.equals(mTime, other.mTime) &&
               Objects.equals(mVersion, other.mVersion) &&
               Objects.equals(mShasums, other.mShasums);
    }

    @Override
    public int hashCode() {
        if (tHashCode == 0) {
            tHashCode = Objects.hash(Remote.class, _Field.TIME, mTime, _Field.VERSION, mVersion, _Field.SHASUMS, mShasums);
        }
        return tHashCode;
    }

    @Override
    public String toString() {
        return "meta.Remote" + asString();
    }

    @Override
    @Nonnull
    public String asString() {
        StringBuilder out = new StringBuilder();
        out.append('{');
        boolean first = true;
        
        if (hasTime()) {
            first = false;
            out.append("time:")
               .append(mTime);
        }
        
        if (hasVersion()) {
            if (first) {
                first = false;
            } else {
                out.append(',');
            }
            out.append("version:")
               .append(mVersion);
        }
        
        if (hasShasums()) {
            if (first) {
                first = false;
            } else {
                out.append(',');
            }
            out.append("shasums:")
               .append(Strings.asString(mShasums));
        }
        
        out.append('}');
        return out.toString();
    }

    @Override
    public int compareTo(Remote other) {
        int c;
        
        c = Boolean.compare(mTime != null, other.mTime != null);
        if (c != 0) return c;
        if (mTime != null) {
            c = Long.compare(mTime, other.mTime);
            if (c != 0) return c;
        }
        
        c = Boolean.compare(mVersion != null, other.mVersion != null);
        if (c != 0) return c;
        if (mVersion != null) {
            c = Long.compare(mVersion, other.mVersion);
            if (c != 0) return c;
        }
        
        c = Boolean.compare(mShasums != null, other.mShasums != null);
        if (c != 0) return c;
        if (mShasums != null) {
            c = Integer.compare(mShasums.hashCode(), other.mShasums.hashCode());
            if (c != 0) return c;
        }
        
        return 0;
    }

    // Binary format writer

    @Override
    public int writeBinary(BigEndianBinaryWriter writer) throws IOException {
        int length = 0;
        
        if (hasTime()) {
            length += writer.writeByte(BinaryType.I64);
            length += writer.writeShort((short) 1);
            length += writer.writeLong(mTime);
        }
        
        if (hasVersion()) {
            length += writer.writeByte(BinaryType.I64);
            length += writer.writeShort((short) 2);
            length += writer.writeLong(mVersion);
        }
        
        if (hasShasums()) {
            length += writer.writeByte(BinaryType.MAP);
            length += writer.writeShort((short) 3);
            length += writer.writeByte(BinaryType.STRING);
            length += writer.writeByte(BinaryType.STRING);
            length += writer.writeUInt32(mShasums.size());
            for (Map.Entry<String,String> entry : mShasums.entrySet()) {
                Binary keyBinary = Binary.wrap(entry.getKey().getBytes(StandardCharsets.UTF_8));
                length += writer.writeUInt32(keyBinary.length());
                length += writer.writeBinary(keyBinary);
                Binary valueBinary = Binary.wrap(entry.getValue().getBytes(StandardCharsets.UTF_8));
                length += writer.writeUInt32(valueBinary.length());
                length += writer.writeBinary(valueBinary);
            }
        }
        length += writer.writeByte(BinaryType.STOP);
        
        return length;
    }

    /**
     * Make a mutable builder for meta.Remote.
     *
     * @return The builder instance.
     */
    @Override
    @Nonnull
    public _Builder mutate() {
        return new _Builder(this);
    }

    /**
     * Make a meta.Remote builder.
     *
     * @return The builder instance.
     */
    public static _Builder builder() {
        return new _Builder();
    }

    static {
        kDescriptor = new _Descriptor();
    }
}
