/*
 * Encodes and decodes a set of protocol buffer messages through the micro runtime, one nested
 * class per message. Each message pairs every field with a set-flag. Setters raise the flag.
 * writeTo and getSerializedSize emit or count only flagged fields, in ascending field-number
 * order, and mergeFrom reads tags until readTag returns 0 or parseUnknownField returns false.
 * Wrapper, Envelope and Document embed Options as a length-delimited nested field. getCachedSize
 * reuses the size stored by the last getSerializedSize call, so a size taken before later setter
 * calls is not refreshed by them.
 */
package unnamed;

import com.google.protobuf.micro.ByteStringMicro;
import com.google.protobuf.micro.CodedInputStreamMicro;
import com.google.protobuf.micro.CodedOutputStreamMicro;
import com.google.protobuf.micro.MessageMicro;

import java.io.IOException;

/**
 * Protocol buffer messages. Each one records which fields were set and caches its encoded size.
 */
public final class Protos {

	/**
	 * Holds a single bytes value at field 1, sent with wire type 2, so its tag byte is 1<<3|2 =
	 * 10.
	 */
	public static final class Ref extends MessageMicro {
		public static Ref parseFrom(byte[] data) {
			// Starts from a fresh Ref, so only fields present in data end up flagged. The cast
			// narrows the MessageMicro returned by the inherited mergeFrom(byte[]).
			return (Ref) new Ref().mergeFrom(data);
		}

		/**
		 * The flag, not the value, decides whether target is written. A target equal to
		 * ByteStringMicro.EMPTY is still sent once the flag is set.
		 */
		private boolean targetSet;

		/**
		 * This is what getTarget returns while hasTarget is false, including after parsing input
		 * that has no field 1.
		 */
		private ByteStringMicro target = ByteStringMicro.EMPTY;

		/**
		 * A later call overwrites the earlier value. cachedSize is left untouched here, so
		 * getCachedSize keeps reporting the last computed size.
		 */
		public Ref setTarget(ByteStringMicro value) {
			targetSet = true;
			target = value;
			return this;
		}

		/**
		 * -1 marks that no size has been computed yet. Every real size is zero or more, so the
		 * sign alone tells getCachedSize whether to compute.
		 */
		private int cachedSize = -1;

		/**
		 * The size is computed on first use only. Later calls return the stored value until
		 * getSerializedSize() runs again.
		 */
		@Override
		public int getCachedSize() {
			if (cachedSize < 0)
				getSerializedSize();
			return cachedSize;
		}

		@Override
		public void writeTo(CodedOutputStreamMicro output) throws IOException {

			// Testing the same flag as getSerializedSize keeps the written bytes equal in length
			// to the computed size.
			if (hasTarget())
				output.writeBytes(1, getTarget());
		}

		@Override
		public int getSerializedSize() {

			// Example: a 3-byte target counts 1 tag byte + 1 length byte + 3 data bytes = 5. With
			// no target set, the size is 0 and nothing is written.
			int size = 0;
			if (hasTarget())
				size += CodedOutputStreamMicro.computeBytesSize(1, getTarget());
			// getCachedSize relies on this store; without it, it would recompute on every call.
			cachedSize = size;
			return size;
		}

		@Override
		public Ref mergeFrom(CodedInputStreamMicro input) {
			while(true) {
				// readTag yields 0 at the end of the input, and case 0 turns that into leaving the
				// loop.
				int tag = input.readTag();
				switch(tag) {
					// This break only leaves the switch; the break after the switch is what ends
					// the while loop.
					case 0:
						break;
					default:
						// Any tag not listed goes to the inherited parseUnknownField(input, tag).
						// Reading continues only while that returns true; otherwise the loop stops
						// and keeps the fields read so far.
						if(parseUnknownField(input, tag))
							continue;
						break;
					// Only wire type 2 matches here. Field 1 sent as a varint would arrive as tag
					// 8 and fall to the default branch.
					case 10: {
						// If field 1 appears twice in the input, the second setTarget overwrites
						// the first, so the last value wins.
						setTarget(input.readBytes());
						continue;
					}
				}
				break;
			}
			// mergeFrom only calls setters, so fields absent from the input keep whatever this
			// object held before the call.
			return this;
		}

		public ByteStringMicro getTarget() {
			return target;
		}

		public boolean hasTarget() {
			return targetSet;
		}
	}

	/**
	 * Six fields, numbered 1 to 6: two strings, two longs encoded as int64, a bool, and an int
	 * encoded as int32.
	 */
	public static final class Record extends MessageMicro {
		public static Record parseFrom(byte[] data) {
			return (Record) new Record().mergeFrom(data);
		}

		/**
		 * Each *Set flag below works like Ref's targetSet: it, not the value, decides whether the
		 * field is written.
		 */
		private boolean nameSet;

		private String name = "";

		public Record setName(String value) {
			nameSet = true;
			name = value;
			return this;
		}

		private boolean labelSet;

		private String label = "";

		public Record setLabel(String value) {
			labelSet = true;
			label = value;
			return this;
		}

		private boolean createdAtSet;

		private long createdAt = 0L;

		public Record setCreatedAt(long value) {
			createdAtSet = true;
			createdAt = value;
			return this;
		}

		private boolean updatedAtSet;

		private long updatedAt = 0L;

		public Record setUpdatedAt(long value) {
			updatedAtSet = true;
			updatedAt = value;
			return this;
		}

		private boolean enabledSet;

		private boolean enabled = false;

		public Record setEnabled(boolean value) {
			enabledSet = true;
			enabled = value;
			return this;
		}

		private boolean countSet;

		private int count = 0;

		public Record setCount(int value) {
			countSet = true;
			count = value;
			return this;
		}

		private int cachedSize = -1;

		@Override
		public int getCachedSize() {
			if (cachedSize < 0)
				getSerializedSize();
			return cachedSize;
		}

		@Override
		public void writeTo(CodedOutputStreamMicro output) throws IOException {

			// Fields are written in ascending number order, the same order getSerializedSize
			// counts them.
			if (hasName())
				output.writeString(1, getName());
			if (hasLabel())
				output.writeString(2, getLabel());
			// A createdAt of 0 that has been set is still written, costing 1 tag byte + 1 varint
			// byte = 2.
			if (hasCreatedAt())
				output.writeInt64(3, getCreatedAt());
			if (hasUpdatedAt())
				output.writeInt64(4, getUpdatedAt());
			// A set enabled is written even when false, taking 2 bytes.
			if (hasEnabled())
				output.writeBool(5, getEnabled());
			// count uses int32, so a negative count is sign-extended: -1 takes 1 tag byte plus 10
			// varint bytes = 11.
			if (hasCount())
				output.writeInt32(6, getCount());
		}

		@Override
		public int getSerializedSize() {

			// Example: name "ab" adds 1 + 1 + 2 = 4, and enabled true adds 2, for a total of 6.
			// Unset fields add nothing.
			int size = 0;
			if (hasName())
				size += CodedOutputStreamMicro.computeStringSize(1, getName());
			if (hasLabel())
				size += CodedOutputStreamMicro.computeStringSize(2, getLabel());
			if (hasCreatedAt())
				size += CodedOutputStreamMicro.computeInt64Size(3, getCreatedAt());
			if (hasUpdatedAt())
				size += CodedOutputStreamMicro.computeInt64Size(4, getUpdatedAt());
			if (hasEnabled())
				size += CodedOutputStreamMicro.computeBoolSize(5, getEnabled());
			if (hasCount())
				size += CodedOutputStreamMicro.computeInt32Size(6, getCount());
			cachedSize = size;
			return size;
		}

		@Override
		public Record mergeFrom(CodedInputStreamMicro input) {
			while(true) {
				int tag = input.readTag();
				// A tag is the field number shifted left by 3, ORed with the wire type. Here 10
				// and 18 are the length-delimited strings at fields 1 and 2, and 24 to 48 are the
				// varints at fields 3 to 6.
				switch(tag) {
					case 0:
						break;
					default:
						if(parseUnknownField(input, tag))
							continue;
						break;
					case 10: {
						setName(input.readString());
						continue;
					}
					case 18: {
						setLabel(input.readString());
						continue;
					}
					// 24 = 3<<3|0, a varint at field 3.
					case 24: {
						setCreatedAt(input.readInt64());
						continue;
					}
					case 32: {
						setUpdatedAt(input.readInt64());
						continue;
					}
					case 40: {
						setEnabled(input.readBool());
						continue;
					}
					// 48 = 6<<3|0. Any tag for field 6 with another wire type goes to the default
					// branch instead.
					case 48: {
						setCount(input.readInt32());
						continue;
					}
				}
				// Reached only from case 0 or from a parseUnknownField call that returned false.
				break;
			}
			return this;
		}

		public String getName() {
			return name;
		}

		public boolean hasName() {
			return nameSet;
		}

		public String getLabel() {
			return label;
		}

		public boolean hasLabel() {
			return labelSet;
		}

		public long getCreatedAt() {
			return createdAt;
		}

		public boolean hasCreatedAt() {
			return createdAtSet;
		}

		public long getUpdatedAt() {
			return updatedAt;
		}

		public boolean hasUpdatedAt() {
			return updatedAtSet;
		}

		public boolean getEnabled() {
			return enabled;
		}

		public boolean hasEnabled() {
			return enabledSet;
		}

		public int getCount() {
			return count;
		}

		public boolean hasCount() {
			return countSet;
		}
	}

	/**
	 * Three string fields, numbered 1 to 3, all length-delimited, with tags 10, 18 and 26.
	 */
	public static final class Label extends MessageMicro {
		public static Label parseFrom(byte[] data) {
			return (Label) new Label().mergeFrom(data);
		}

		private boolean nameSet;

		private String name = "";

		public Label setName(String value) {
			nameSet = true;
			name = value;
			return this;
		}

		private boolean labelSet;

		private String label = "";

		public Label setLabel(String value) {
			labelSet = true;
			label = value;
			return this;
		}

		private boolean valueSet;

		private String value = "";

		/**
		 * The parameter shadows the field, which is why the assignment uses this.value.
		 */
		public Label setValue(String value) {
			valueSet = true;
			this.value = value;
			return this;
		}

		private int cachedSize = -1;

		@Override
		public int getCachedSize() {
			if (cachedSize < 0)
				getSerializedSize();
			return cachedSize;
		}

		@Override
		public void writeTo(CodedOutputStreamMicro output) throws IOException {

			if (hasName())
				output.writeString(1, getName());
			if (hasLabel())
				output.writeString(2, getLabel());
			if (hasValue())
				output.writeString(3, getValue());
		}

		@Override
		public int getSerializedSize() {

			// Example: name "x" and value "yz" with label unset give 3 + 0 + 4 = 7.
			int size = 0;
			if (hasName())
				size += CodedOutputStreamMicro.computeStringSize(1, getName());
			if (hasLabel())
				size += CodedOutputStreamMicro.computeStringSize(2, getLabel());
			if (hasValue())
				size += CodedOutputStreamMicro.computeStringSize(3, getValue());
			cachedSize = size;
			return size;
		}

		@Override
		public Label mergeFrom(CodedInputStreamMicro input) {
			while(true) {
				int tag = input.readTag();
				switch(tag) {
					case 0:
						break;
					default:
						if(parseUnknownField(input, tag))
							continue;
						break;
					case 10: {
						setName(input.readString());
						continue;
					}
					case 18: {
						setLabel(input.readString());
						continue;
					}
					// 26 = 3<<3|2, the string at field 3.
					case 26: {
						setValue(input.readString());
						continue;
					}
				}
				break;
			}
			return this;
		}

		public String getName() {
			return name;
		}

		public boolean hasName() {
			return nameSet;
		}

		public String getLabel() {
			return label;
		}

		public boolean hasLabel() {
			return labelSet;
		}

		public String getValue() {
			return value;
		}

		public boolean hasValue() {
			return valueSet;
		}
	}

	/**
	 * Field 1 holds a value of type ByteStringMicro and field 2 a nested Options. Either can be
	 * absent, and the has-methods report which.
	 */
	public static final class Wrapper extends MessageMicro {
		public static Wrapper parseFrom(byte[] data) {
			return (Wrapper) new Wrapper().mergeFrom(data);
		}

		private boolean targetSet;

		private ByteStringMicro target = ByteStringMicro.EMPTY;

		public Wrapper setTarget(ByteStringMicro value) {
			targetSet = true;
			target = value;
			return this;
		}

		private boolean detailSet;

		/**
		 * detail stays null until setDetail runs or field 2 is read, so callers check hasDetail
		 * before using getDetail.
		 */
		private Options detail = null;

		public Wrapper setDetail(Options value) {
			// The null check runs before the flag or the field changes, so a rejected call leaves
			// the message as it was.
			if(value == null)
				throw new NullPointerException();
			this.detailSet = true;
			detail = value;
			return this;
		}

		private int cachedSize = -1;

		@Override
		public int getCachedSize() {
			if (cachedSize < 0)
				getSerializedSize();
			return cachedSize;
		}

		@Override
		public void writeTo(CodedOutputStreamMicro output) throws IOException {

			if (hasTarget())
				output.writeBytes(1, getTarget());
			// Field 2 is written as a length-delimited nested message: tag, length, then the bytes
			// of the Options.
			if (hasDetail())
				output.writeMessage(2, getDetail());
		}

		@Override
		public int getSerializedSize() {

			int size = 0;
			if (hasTarget())
				size += CodedOutputStreamMicro.computeBytesSize(1, getTarget());
			// Example: an Options with only enabled set is 2 bytes long, so this adds 1 tag byte +
			// 1 length byte + 2 = 4.
			if (hasDetail())
				size += CodedOutputStreamMicro.computeMessageSize(2, getDetail());
			cachedSize = size;
			return size;
		}

		@Override
		public Wrapper mergeFrom(CodedInputStreamMicro input) {
			while(true) {
				int tag = input.readTag();
				switch(tag) {
					case 0:
						break;
					default:
						if(parseUnknownField(input, tag))
							continue;
						break;
					case 10: {
						setTarget(input.readBytes());
						continue;
					}
					case 18: {
						// A fresh Options is built for each occurrence. A second field 2 in the
						// input therefore replaces the earlier detail rather than merging into it.
						Options value = new Options();
						// readMessage fills value from the length-delimited bytes that follow tag
						// 18.
						input.readMessage(value);
						setDetail(value);
						continue;
					}
				}
				break;
			}
			return this;
		}

		public ByteStringMicro getTarget() {
			return target;
		}

		public boolean hasTarget() {
			return targetSet;
		}

		public boolean hasDetail() {
			return this.detailSet;
		}

		public Options getDetail() {
			return detail;
		}
	}

	/**
	 * A bool at field 1 (tag 8), then three strings at fields 2 to 4 (tags 18, 26 and 34).
	 */
	public static final class Tag extends MessageMicro {
		public static Tag parseFrom(byte[] data) {
			return (Tag) new Tag().mergeFrom(data);
		}

		private boolean enabledSet;

		private boolean enabled = false;

		public Tag setEnabled(boolean value) {
			enabledSet = true;
			enabled = value;
			return this;
		}

		private boolean nameSet;

		private String name = "";

		public Tag setName(String value) {
			nameSet = true;
			name = value;
			return this;
		}

		private boolean valueSet;

		private String value = "";

		public Tag setValue(String value) {
			valueSet = true;
			this.value = value;
			return this;
		}

		private boolean kindSet;

		private String kind = "";

		public Tag setKind(String value) {
			kindSet = true;
			kind = value;
			return this;
		}

		private int cachedSize = -1;

		@Override
		public int getCachedSize() {
			if (cachedSize < 0)
				getSerializedSize();
			return cachedSize;
		}

		@Override
		public void writeTo(CodedOutputStreamMicro output) throws IOException {

			// The bool comes first here, unlike Record, because field numbers, not types, set the
			// order.
			if (hasEnabled())
				output.writeBool(1, getEnabled());
			if (hasName())
				output.writeString(2, getName());
			if (hasValue())
				output.writeString(3, getValue());
			if (hasKind())
				output.writeString(4, getKind());
		}

		@Override
		public int getSerializedSize() {

			int size = 0;
			// Example: enabled false with kind "ab" gives 2 + 4 = 6. enabled still counts because
			// its flag is set.
			if (hasEnabled())
				size += CodedOutputStreamMicro.computeBoolSize(1, getEnabled());
			if (hasName())
				size += CodedOutputStreamMicro.computeStringSize(2, getName());
			if (hasValue())
				size += CodedOutputStreamMicro.computeStringSize(3, getValue());
			if (hasKind())
				size += CodedOutputStreamMicro.computeStringSize(4, getKind());
			cachedSize = size;
			return size;
		}

		@Override
		public Tag mergeFrom(CodedInputStreamMicro input) {
			while(true) {
				int tag = input.readTag();
				switch(tag) {
					case 0:
						break;
					default:
						if(parseUnknownField(input, tag))
							continue;
						break;
					// 8 = 1<<3|0, the varint bool at field 1.
					case 8: {
						setEnabled(input.readBool());
						continue;
					}
					case 18: {
						setName(input.readString());
						continue;
					}
					case 26: {
						setValue(input.readString());
						continue;
					}
					// 34 = 4<<3|2, the string at field 4.
					case 34: {
						setKind(input.readString());
						continue;
					}
				}
				break;
			}
			return this;
		}

		public boolean getEnabled() {
			return enabled;
		}

		public boolean hasEnabled() {
			return enabledSet;
		}

		public String getName() {
			return name;
		}

		public boolean hasName() {
			return nameSet;
		}

		public String getValue() {
			return value;
		}

		public boolean hasValue() {
			return valueSet;
		}

		public String getKind() {
			return kind;
		}

		public boolean hasKind() {
			return kindSet;
		}
	}

	/**
	 * Six string fields, numbered 1 to 6, with tags running 10, 18, 26, 34, 42 and 50, each 8 more
	 * than the last.
	 */
	public static final class Metadata extends MessageMicro {

		private boolean titleSet;

		private String title = "";

		public Metadata setTitle(String value) {
			titleSet = true;
			title = value;
			return this;
		}

		private boolean authorSet;

		private String author = "";

		public Metadata setAuthor(String value) {
			authorSet = true;
			author = value;
			return this;
		}

		private boolean sourceSet;

		private String source = "";

		public Metadata setSource(String value) {
			sourceSet = true;
			source = value;
			return this;
		}

		private boolean urlSet;

		private String url = "";

		public Metadata setUrl(String value) {
			urlSet = true;
			url = value;
			return this;
		}

		private boolean summarySet;

		private String summary = "";

		public Metadata setSummary(String value) {
			summarySet = true;
			summary = value;
			return this;
		}

		private boolean tagsSet;

		private String tags = "";

		/**
		 * tags is one plain string. Setting it replaces the whole value; nothing is appended.
		 */
		public Metadata setTags(String value) {
			tagsSet = true;
			this.tags = value;
			return this;
		}

		private int cachedSize = -1;

		@Override
		public int getCachedSize() {
			if (cachedSize < 0)
				getSerializedSize();
			return cachedSize;
		}

		@Override
		public void writeTo(CodedOutputStreamMicro output) throws IOException {

			if (hasTitle())
				output.writeString(1, getTitle());
			if (hasAuthor())
				output.writeString(2, getAuthor());
			if (hasSource())
				output.writeString(3, getSource());
			if (hasUrl())
				output.writeString(4, getUrl());
			if (hasSummary())
				output.writeString(5, getSummary());
			if (hasTags())
				output.writeString(6, getTags());
		}

		@Override
		public int getSerializedSize() {

			// Example: title "a" and url "bc" give 3 + 4 = 7.
			int size = 0;
			if (hasTitle())
				size += CodedOutputStreamMicro.computeStringSize(1, getTitle());
			if (hasAuthor())
				size += CodedOutputStreamMicro.computeStringSize(2, getAuthor());
			if (hasSource())
				size += CodedOutputStreamMicro.computeStringSize(3, getSource());
			if (hasUrl())
				size += CodedOutputStreamMicro.computeStringSize(4, getUrl());
			if (hasSummary())
				size += CodedOutputStreamMicro.computeStringSize(5, getSummary());
			if (hasTags())
				size += CodedOutputStreamMicro.computeStringSize(6, getTags());
			cachedSize = size;
			return size;
		}

		@Override
		public Metadata mergeFrom(CodedInputStreamMicro input) {
			while(true) {
				int tag = input.readTag();
				switch(tag) {
					case 0:
						break;
					default:
						if(parseUnknownField(input, tag))
							continue;
						break;
					case 10: {
						setTitle(input.readString());
						continue;
					}
					case 18: {
						setAuthor(input.readString());
						continue;
					}
					case 26: {
						setSource(input.readString());
						continue;
					}
					case 34: {
						setUrl(input.readString());
						continue;
					}
					case 42: {
						setSummary(input.readString());
						continue;
					}
					// 50 = 6<<3|2, the string at field 6.
					case 50: {
						setTags(input.readString());
						continue;
					}
				}
				break;
			}
			return this;
		}

		public String getTitle() {
			return title;
		}

		public boolean hasTitle() {
			return titleSet;
		}

		public String getAuthor() {
			return author;
		}

		public boolean hasAuthor() {
			return authorSet;
		}

		public String getSource() {
			return source;
		}

		public boolean hasSource() {
			return sourceSet;
		}

		public String getUrl() {
			return url;
		}

		public boolean hasUrl() {
			return urlSet;
		}

		public String getSummary() {
			return summary;
		}

		public boolean hasSummary() {
			return summarySet;
		}

		public String getTags() {
			return tags;
		}

		public boolean hasTags() {
			return tagsSet;
		}
	}

	/**
	 * An int32 count at field 1 (tag 8) and a string label at field 2 (tag 18).
	 */
	public static final class Counter extends MessageMicro {
		public static Counter parseFrom(byte[] data) {
			return (Counter) new Counter().mergeFrom(data);
		}

		private boolean countSet;

		private int count = 0;

		public Counter setCount(int value) {
			countSet = true;
			count = value;
			return this;
		}

		private boolean labelSet;

		private String label = "";

		public Counter setLabel(String value) {
			labelSet = true;
			label = value;
			return this;
		}

		private int cachedSize = -1;

		@Override
		public int getCachedSize() {
			if (cachedSize < 0)
				getSerializedSize();
			return cachedSize;
		}

		@Override
		public void writeTo(CodedOutputStreamMicro output) throws IOException {

			// A count of 0 that has been set is still written, taking 2 bytes.
			if (hasCount())
				output.writeInt32(1, getCount());
			if (hasLabel())
				output.writeString(2, getLabel());
		}

		@Override
		public int getSerializedSize() {

			// Example: count 300 needs a 2-byte varint, so 1 + 2 = 3. Adding label "ok" (1 + 1 + 2
			// = 4) brings the total to 7.
			int size = 0;
			if (hasCount())
				size += CodedOutputStreamMicro.computeInt32Size(1, getCount());
			if (hasLabel())
				size += CodedOutputStreamMicro.computeStringSize(2, getLabel());
			cachedSize = size;
			return size;
		}

		@Override
		public Counter mergeFrom(CodedInputStreamMicro input) {
			while(true) {
				int tag = input.readTag();
				switch(tag) {
					case 0:
						break;
					default:
						if(parseUnknownField(input, tag))
							continue;
						break;
					// 8 = 1<<3|0, the varint at field 1.
					case 8: {
						setCount(input.readInt32());
						continue;
					}
					case 18: {
						setLabel(input.readString());
						continue;
					}
				}
				break;
			}
			return this;
		}

		public int getCount() {
			return count;
		}

		public boolean hasCount() {
			return countSet;
		}

		public String getLabel() {
			return label;
		}

		public boolean hasLabel() {
			return labelSet;
		}
	}

	/**
	 * Two strings at fields 1 and 2, and a nested Options at field 3 with tag 26.
	 */
	public static final class Envelope extends MessageMicro {
		public static Envelope parseFrom(byte[] data) {
			return (Envelope) new Envelope().mergeFrom(data);
		}

		private boolean nameSet;

		private String name = "";

		public Envelope setName(String value) {
			nameSet = true;
			name = value;
			return this;
		}

		private boolean valueSet;

		private String value = "";

		public Envelope setValue(String value) {
			valueSet = true;
			this.value = value;
			return this;
		}

		private boolean detailSet;

		/**
		 * Stays null until setDetail runs or field 3 is parsed.
		 */
		private Options detail = null;

		public Envelope setDetail(Options value) {
			// Rejecting null before touching detailSet keeps hasDetail from reporting a detail
			// that getDetail cannot supply.
			if(value == null)
				throw new NullPointerException();
			this.detailSet = true;
			detail = value;
			return this;
		}

		private int cachedSize = -1;

		@Override
		public int getCachedSize() {
			if (cachedSize < 0)
				getSerializedSize();
			return cachedSize;
		}

		@Override
		public void writeTo(CodedOutputStreamMicro output) throws IOException {

			if (hasName())
				output.writeString(1, getName());
			if (hasValue())
				output.writeString(2, getValue());
			// Written last because it has the highest field number, 3.
			if (hasDetail())
				output.writeMessage(3, getDetail());
		}

		@Override
		public int getSerializedSize() {

			int size = 0;
			if (hasName())
				size += CodedOutputStreamMicro.computeStringSize(1, getName());
			if (hasValue())
				size += CodedOutputStreamMicro.computeStringSize(2, getValue());
			// Adds the tag, the length prefix and the nested Options bytes. For an empty Options
			// that is 1 + 1 + 0 = 2.
			if (hasDetail())
				size += CodedOutputStreamMicro.computeMessageSize(3, getDetail());
			cachedSize = size;
			return size;
		}

		@Override
		public Envelope mergeFrom(CodedInputStreamMicro input) {
			while(true) {
				int tag = input.readTag();
				switch(tag) {
					case 0:
						break;
					default:
						if(parseUnknownField(input, tag))
							continue;
						break;
					case 10: {
						setName(input.readString());
						continue;
					}
					case 18: {
						setValue(input.readString());
						continue;
					}
					case 26: {
						// A new Options per occurrence means that if field 3 repeats, the last
						// occurrence wins.
						Options value = new Options();
						input.readMessage(value);
						setDetail(value);
						continue;
					}
				}
				break;
			}
			return this;
		}

		public String getName() {
			return name;
		}

		public boolean hasName() {
			return nameSet;
		}

		public String getValue() {
			return value;
		}

		public boolean hasValue() {
			return valueSet;
		}

		public boolean hasDetail() {
			return this.detailSet;
		}

		public Options getDetail() {
			return detail;
		}
	}

	/**
	 * Ten fields, numbered 1 to 10: ints, strings, and a nested Options at field 9. id is the one
	 * int encoded as uint32.
	 */
	public static final class Document extends MessageMicro {

		private boolean idSet;

		private int id = 0;

		public Document setId(int value) {
			idSet = true;
			id = value;
			return this;
		}

		private boolean titleSet;

		private String title = "";

		public Document setTitle(String value) {
			titleSet = true;
			title = value;
			return this;
		}

		private boolean bodySet;

		private String body = "";

		public Document setBody(String value) {
			bodySet = true;
			body = value;
			return this;
		}

		private boolean authorSet;

		private String author = "";

		public Document setAuthor(String value) {
			authorSet = true;
			author = value;
			return this;
		}

		private boolean versionSet;

		private int version = 0;

		public Document setVersion(int value) {
			versionSet = true;
			version = value;
			return this;
		}

		private boolean slugSet;

		private String slug = "";

		public Document setSlug(String value) {
			slugSet = true;
			this.slug = value;
			return this;
		}

		private boolean pathSet;

		private String path = "";

		public Document setPath(String value) {
			pathSet = true;
			this.path = value;
			return this;
		}

		private boolean summarySet;

		private String summary = "";

		public Document setSummary(String value) {
			summarySet = true;
			this.summary = value;
			return this;
		}

		private boolean attachmentSet;

		/**
		 * Stays null until setAttachment runs or field 9 is parsed.
		 */
		private Options attachment = null;

		public Document setAttachment(Options value) {
			// The check comes before attachmentSet changes, so a null argument leaves the message
			// as it was.
			if(value == null)
				throw new NullPointerException();
			this.attachmentSet = true;
			this.attachment = value;
			return this;
		}

		private boolean prioritySet;

		private int priority = 0;

		public Document setPriority(int value) {
			prioritySet = true;
			this.priority = value;
			return this;
		}

		private int cachedSize = -1;

		@Override
		public int getCachedSize() {
			if (cachedSize < 0)
				getSerializedSize();
			return cachedSize;
		}

		@Override
		public void writeTo(CodedOutputStreamMicro output) throws IOException {

			// id is written, sized and read with writeUInt32, computeUInt32Size and readUInt32,
			// while the other int fields use writeInt32, computeInt32Size and readInt32. Keep this
			// line, the matching line in getSerializedSize() and case 8 in mergeFrom in step when
			// changing how id is encoded.
			if (hasId())
				output.writeUInt32(1, getId());
			if (hasTitle())
				output.writeString(2, getTitle());
			if (hasBody())
				output.writeString(3, getBody());
			if (hasAuthor())
				output.writeString(4, getAuthor());
			// version uses int32, so -1 takes 1 tag byte plus 10 varint bytes here.
			if (hasVersion())
				output.writeInt32(5, getVersion());
			if (hasSlug())
				output.writeString(6, getSlug());
			if (hasPath())
				output.writeString(7, getPath());
			if (hasSummary())
				output.writeString(8, getSummary());
			if (hasAttachment())
				output.writeMessage(9, getAttachment());
			if (hasPriority())
				output.writeInt32(10, getPriority());
		}

		@Override
		public int getSerializedSize() {

			int size = 0;
			// Example: id -1 as uint32 is a 5-byte varint, so 1 + 5 = 6. readUInt32 returns the
			// same 32 bits, so -1 reads back as -1.
			if (hasId())
				size += CodedOutputStreamMicro.computeUInt32Size(1, getId());
			if (hasTitle())
				size += CodedOutputStreamMicro.computeStringSize(2, getTitle());
			if (hasBody())
				size += CodedOutputStreamMicro.computeStringSize(3, getBody());
			if (hasAuthor())
				size += CodedOutputStreamMicro.computeStringSize(4, getAuthor());
			if (hasVersion())
				size += CodedOutputStreamMicro.computeInt32Size(5, getVersion());
			if (hasSlug())
				size += CodedOutputStreamMicro.computeStringSize(6, getSlug());
			if (hasPath())
				size += CodedOutputStreamMicro.computeStringSize(7, getPath());
			if (hasSummary())
				size += CodedOutputStreamMicro.computeStringSize(8, getSummary());
			// Nested size, for example an Options with limit 5 set: 1 tag byte + 1 length byte + 2
			// = 4.
			if (hasAttachment())
				size += CodedOutputStreamMicro.computeMessageSize(9, getAttachment());
			// Field 10 still takes a one-byte tag, 80, because every field up to 15 does.
			if (hasPriority())
				size += CodedOutputStreamMicro.computeInt32Size(10, getPriority());
			cachedSize = size;
			return size;
		}

		@Override
		public Document mergeFrom(CodedInputStreamMicro input) {
			while(true) {
				int tag = input.readTag();
				switch(tag) {
					case 0:
						break;
					default:
						if(parseUnknownField(input, tag))
							continue;
						break;
					// 8 = 1<<3|0. It is decoded with readUInt32 to match how it was written.
					case 8: {
						setId(input.readUInt32());
						continue;
					}
					case 18: {
						setTitle(input.readString());
						continue;
					}
					case 26: {
						setBody(input.readString());
						continue;
					}
					case 34: {
						setAuthor(input.readString());
						continue;
					}
					case 40: {
						setVersion(input.readInt32());
						continue;
					}
					case 50: {
						setSlug(input.readString());
						continue;
					}
					case 58: {
						setPath(input.readString());
						continue;
					}
					case 66: {
						setSummary(input.readString());
						continue;
					}
					// 74 = 9<<3|2, the length-delimited attachment. A fresh Options is built here
					// too, so a repeated field 9 replaces the earlier one.
					case 74: {
						Options value = new Options();
						input.readMessage(value);
						setAttachment(value);
						continue;
					}
					// 80 = 10<<3|0, the varint priority.
					case 80: {
						setPriority(input.readInt32());
						continue;
					}
				}
				break;
			}
			return this;
		}

		public int getId() {
			return id;
		}

		public boolean hasId() {
			return idSet;
		}

		public String getTitle() {
			return title;
		}

		public boolean hasTitle() {
			return titleSet;
		}

		public String getBody() {
			return body;
		}

		public boolean hasBody() {
			return bodySet;
		}

		public String getAuthor() {
			return author;
		}

		public boolean hasAuthor() {
			return authorSet;
		}

		public int getVersion() {
			return version;
		}

		public boolean hasVersion() {
			return versionSet;
		}

		public String getSlug() {
			return slug;
		}

		public boolean hasSlug() {
			return slugSet;
		}

		public String getPath() {
			return path;
		}

		public boolean hasPath() {
			return pathSet;
		}

		public String getSummary() {
			return summary;
		}

		public boolean hasSummary() {
			return summarySet;
		}

		public boolean hasAttachment() {
			return this.attachmentSet;
		}

		public Options getAttachment() {
			return attachment;
		}

		public int getPriority() {
			return priority;
		}

		public boolean hasPriority() {
			return prioritySet;
		}
	}

	/**
	 * Eleven fields, numbered 1 to 11. timestamp is a long encoded as uint64, and rank starts at 1
	 * instead of 0.
	 */
	public static final class Summary extends MessageMicro {

		private boolean levelSet;

		private int level = 0;

		public Summary setLevel(int value) {
			levelSet = true;
			level = value;
			return this;
		}

		private boolean timestampSet;

		private long timestamp = 0L;

		public Summary setTimestamp(long value) {
			timestampSet = true;
			timestamp = value;
			return this;
		}

		private boolean nameSet;

		private String name = "";

		public Summary setName(String value) {
			nameSet = true;
			name = value;
			return this;
		}

		private boolean labelSet;

		private String label = "";

		public Summary setLabel(String value) {
			labelSet = true;
			label = value;
			return this;
		}

		private boolean categorySet;

		private String category = "";

		public Summary setCategory(String value) {
			categorySet = true;
			category = value;
			return this;
		}

		private boolean kindSet;

		private String kind = "";

		public Summary setKind(String value) {
			kindSet = true;
			this.kind = value;
			return this;
		}

		private boolean ownerSet;

		private String owner = "";

		public Summary setOwner(String value) {
			ownerSet = true;
			this.owner = value;
			return this;
		}

		private boolean rankSet;

		/**
		 * getRank returns 1 while hasRank is false, including after parsing input without field 8.
		 * The 1 is never written, because writeTo checks only the flag.
		 */
		private int rank = 1;

		public Summary setRank(int value) {
			rankSet = true;
			this.rank = value;
			return this;
		}

		private boolean scoreSet;

		private int score = 0;

		public Summary setScore(int value) {
			scoreSet = true;
			this.score = value;
			return this;
		}

		private boolean totalSet;

		private int total = 0;

		public Summary setTotal(int value) {
			totalSet = true;
			this.total = value;
			return this;
		}

		private boolean noteSet;

		private String note = "";

		public Summary setNote(String value) {
			noteSet = true;
			this.note = value;
			return this;
		}

		private int cachedSize = -1;

		@Override
		public int getCachedSize() {
			if (cachedSize < 0)
				getSerializedSize();
			return cachedSize;
		}

		@Override
		public void writeTo(CodedOutputStreamMicro output) throws IOException {

			if (hasLevel())
				output.writeInt32(1, getLevel());
			// timestamp uses writeUInt64, computeUInt64Size and readUInt64 for write, size and
			// read, while the long fields in Record use writeInt64, computeInt64Size and readInt64.
			// Change all three together.
			if (hasTimestamp())
				output.writeUInt64(2, getTimestamp());
			if (hasName())
				output.writeString(3, getName());
			if (hasLabel())
				output.writeString(4, getLabel());
			if (hasCategory())
				output.writeString(5, getCategory());
			if (hasKind())
				output.writeString(6, getKind());
			if (hasOwner())
				output.writeString(7, getOwner());
			if (hasRank())
				output.writeInt32(8, getRank());
			if (hasScore())
				output.writeInt32(9, getScore());
			if (hasTotal())
				output.writeInt32(10, getTotal());
			if (hasNote())
				output.writeString(11, getNote());
		}

		@Override
		public int getSerializedSize() {

			int size = 0;
			if (hasLevel())
				size += CodedOutputStreamMicro.computeInt32Size(1, getLevel());
			// For a long, uint64 and int64 produce the same varint bytes. A timestamp of 1, for
			// example, gives 1 + 1 = 2 either way.
			if (hasTimestamp())
				size += CodedOutputStreamMicro.computeUInt64Size(2, getTimestamp());
			if (hasName())
				size += CodedOutputStreamMicro.computeStringSize(3, getName());
			if (hasLabel())
				size += CodedOutputStreamMicro.computeStringSize(4, getLabel());
			if (hasCategory())
				size += CodedOutputStreamMicro.computeStringSize(5, getCategory());
			if (hasKind())
				size += CodedOutputStreamMicro.computeStringSize(6, getKind());
			if (hasOwner())
				size += CodedOutputStreamMicro.computeStringSize(7, getOwner());
			if (hasRank())
				size += CodedOutputStreamMicro.computeInt32Size(8, getRank());
			if (hasScore())
				size += CodedOutputStreamMicro.computeInt32Size(9, getScore());
			if (hasTotal())
				size += CodedOutputStreamMicro.computeInt32Size(10, getTotal());
			// Field 11 has tag 90, which still fits in one byte.
			if (hasNote())
				size += CodedOutputStreamMicro.computeStringSize(11, getNote());
			cachedSize = size;
			return size;
		}

		@Override
		public Summary mergeFrom(CodedInputStreamMicro input) {
			while(true) {
				int tag = input.readTag();
				switch(tag) {
					case 0:
						break;
					default:
						if(parseUnknownField(input, tag))
							continue;
						break;
					case 8: {
						setLevel(input.readInt32());
						continue;
					}
					// 16 = 2<<3|0, the varint timestamp.
					case 16: {
						setTimestamp(input.readUInt64());
						continue;
					}
					case 26: {
						setName(input.readString());
						continue;
					}
					case 34: {
						setLabel(input.readString());
						continue;
					}
					case 42: {
						setCategory(input.readString());
						continue;
					}
					case 50: {
						setKind(input.readString());
						continue;
					}
					case 58: {
						setOwner(input.readString());
						continue;
					}
					case 64: {
						setRank(input.readInt32());
						continue;
					}
					case 72: {
						setScore(input.readInt32());
						continue;
					}
					case 80: {
						setTotal(input.readInt32());
						continue;
					}
					// 90 = 11<<3|2, the string at field 11.
					case 90: {
						setNote(input.readString());
						continue;
					}
				}
				break;
			}
			return this;
		}

		public int getLevel() {
			return level;
		}

		public boolean hasLevel() {
			return levelSet;
		}

		public long getTimestamp() {
			return timestamp;
		}

		public boolean hasTimestamp() {
			return timestampSet;
		}

		public String getName() {
			return name;
		}

		public boolean hasName() {
			return nameSet;
		}

		public String getLabel() {
			return label;
		}

		public boolean hasLabel() {
			return labelSet;
		}

		public String getCategory() {
			return category;
		}

		public boolean hasCategory() {
			return categorySet;
		}

		public String getKind() {
			return kind;
		}

		public boolean hasKind() {
			return kindSet;
		}

		/**
		 * Drops the flag and restores "", so writeTo and getSerializedSize skip field 6
		 * afterwards. cachedSize keeps its old value until getSerializedSize runs again.
		 */
		public Summary clearKind() {
			kindSet = false;
			kind = "";
			return this;
		}

		public String getOwner() {
			return owner;
		}

		public boolean hasOwner() {
			return ownerSet;
		}

		public boolean hasRank() {
			return rankSet;
		}

		public int getRank() {
			return rank;
		}

		public int getScore() {
			return score;
		}

		public boolean hasScore() {
			return scoreSet;
		}

		public int getTotal() {
			return total;
		}

		public boolean hasTotal() {
			return totalSet;
		}

		public String getNote() {
			return note;
		}

		public boolean hasNote() {
			return noteSet;
		}
	}

	/**
	 * Four varint fields at numbers 1, 3, 4 and 5. There is no field 2, so an incoming tag 16 goes
	 * to parseUnknownField. Wrapper, Envelope and Document embed this type.
	 */
	public static final class Options extends MessageMicro {
		public static Options parseFrom(byte[] data) {
			return (Options) new Options().mergeFrom(data);
		}

		private boolean enabledSet;

		private boolean enabled = false;

		public Options setEnabled(boolean value) {
			enabledSet = true;
			enabled = value;
			return this;
		}

		private boolean countSet;

		private int count = 0;

		public Options setCount(int value) {
			countSet = true;
			count = value;
			return this;
		}

		private boolean limitSet;

		private int limit = 0;

		public Options setLimit(int value) {
			limitSet = true;
			limit = value;
			return this;
		}

		private boolean offsetSet;

		private int offset = 0;

		public Options setOffset(int value) {
			offsetSet = true;
			offset = value;
			return this;
		}

		private int cachedSize = -1;

		@Override
		public int getCachedSize() {
			if (cachedSize < 0)
				getSerializedSize();
			return cachedSize;
		}

		@Override
		public void writeTo(CodedOutputStreamMicro output) throws IOException {

			if (hasEnabled())
				output.writeBool(1, getEnabled());
			// count is field 3, so its tag is 24. There is no write for field 2.
			if (hasCount())
				output.writeInt32(3, getCount());
			if (hasLimit())
				output.writeInt32(4, getLimit());
			if (hasOffset())
				output.writeInt32(5, getOffset());
		}

		@Override
		public int getSerializedSize() {

			// Example: enabled true and limit 5 give 2 + 2 = 4. That is the nested length the
			// embedding message then counts.
			int size = 0;
			if (hasEnabled())
				size += CodedOutputStreamMicro.computeBoolSize(1, getEnabled());
			if (hasCount())
				size += CodedOutputStreamMicro.computeInt32Size(3, getCount());
			if (hasLimit())
				size += CodedOutputStreamMicro.computeInt32Size(4, getLimit());
			if (hasOffset())
				size += CodedOutputStreamMicro.computeInt32Size(5, getOffset());
			cachedSize = size;
			return size;
		}

		@Override
		public Options mergeFrom(CodedInputStreamMicro input) {
			while(true) {
				int tag = input.readTag();
				switch(tag) {
					case 0:
						break;
					default:
						if(parseUnknownField(input, tag))
							continue;
						break;
					case 8: {
						setEnabled(input.readBool());
						continue;
					}
					// 24 = 3<<3|0. Fields 3 to 5 map to tags 24, 32 and 40.
					case 24: {
						setCount(input.readInt32());
						continue;
					}
					case 32: {
						setLimit(input.readInt32());
						continue;
					}
					case 40: {
						setOffset(input.readInt32());
						continue;
					}
				}
				break;
			}
			return this;
		}

		public boolean getEnabled() {
			return enabled;
		}

		public boolean hasEnabled() {
			return enabledSet;
		}

		public int getCount() {
			return count;
		}

		public boolean hasCount() {
			return countSet;
		}

		public int getLimit() {
			return limit;
		}

		public boolean hasLimit() {
			return limitSet;
		}

		public int getOffset() {
			return offset;
		}

		public boolean hasOffset() {
			return offsetSet;
		}
	}
}
