/*
 * Holds one parsed request entry, keeping only its sender. FromBean gives value equality on id and
 * name.
 */
package com.gh.sdk.dto;

/**
 * Facebook Graph apprequests 中的一条请求，只取发送者 from
 */
public class DataBean {
	private FromBean from;

	public FromBean getFrom() {
		return from;
	}

	public void setFrom(FromBean from) {
		this.from = from;
	}

	/**
	 * 请求发送者，放入HashSet去重，按id和name比较
	 */
	public static class FromBean {
		private String id;
		private String name;

		public String getId() {
			return id;
		}

		public void setId(String id) {
			this.id = id;
		}

		public String getName() {
			return name;
		}

		public void setName(String name) {
			this.name = name;
		}

		@Override
		public boolean equals(Object o) {
			if (this == o) {
				return true;
			}
			// The exact class check means a subclass instance never equals a plain FromBean.
			if (o == null || getClass() != o.getClass()) {
				return false;
			}
			FromBean that = (FromBean) o;
			// Null-safe: two senders whose ids are both null and whose names match count as equal.
			return (id == null ? that.id == null : id.equals(that.id))
					&& (name == null ? that.name == null : name.equals(that.name));
		}

		@Override
		public int hashCode() {
			// A null field adds 0, which matches equals, so equal beans always hash alike. For
			// example, id and name both null give 0.
			int result = id != null ? id.hashCode() : 0;
			result = 31 * result + (name != null ? name.hashCode() : 0);
			return result;
		}

		@Override
		public String toString() {
			return "FromBean{id='" + id + "', name='" + name + "'}";
		}
	}
}
