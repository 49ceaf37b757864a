/*
 * Immutable bundle of nine strings, built through the nested Builder, which requires only the name
 * up front. equals and hashCode both cover all nine fields and treat null as a value of its own,
 * so equal objects share a hash code. isValid looks at the name alone.
 */
package evridor.sdk;

public class QueryParams2
{
   private final String name;
   private final String title;
   private final String description;
   private final String version;
   private final String region;
   private final String url;
   private final String key;
   private final String secret;
   private final String token;

   /**
    * Copies the builder's values at build time, so setters called on the builder afterwards do not
    * change objects already built.
    */
   private QueryParams2(Builder builder)
   {
      this.name = builder.name;
      this.title = builder.title;
      this.description = builder.description;
      this.version = builder.version;
      this.region = builder.region;
      this.url = builder.url;
      this.token = builder.token;
      this.key = builder.key;
      this.secret = builder.secret;
   }

   /**
    * Each setter returns this for chaining. build can be called more than once, and each call
    * gives a separate snapshot of the current values. Fields never set stay null.
    */
   public static class Builder
   {
      private final String name;
      private String title;
      private String description;
      private String version;
      private String region;
      private String token;
      private String url;
      private String key;
      private String secret;

      public Builder(String name)
      {
         this.name = name;
      }

      public Builder setTitle(String val)
      {
         title = val;
         return this;
      }

      public QueryParams2 build()
      {
         return new QueryParams2(this);
      }

      public Builder setDescription(String val)
      {
         description = val;
         return this;
      }

      public Builder setToken(String val)
      {
         token = val;
         return this;
      }

      public Builder setRegion(String val)
      {
         region = val;
         return this;
      }

      public Builder setSecret(String val)
      {
         secret = val;
         return this;
      }

      public Builder setKey(String val)
      {
         key = val;
         return this;
      }

      public Builder setUrl(String val)
      {
         url = val;
         return this;
      }

      public Builder setVersion(String val)
      {
         version = val;
         return this;
      }
   }

   /**
    * Valid exactly when the name is neither null nor empty; all other fields may be null. Passing
    * a null object throws NullPointerException, because qp.name is read directly.
    */
   public static boolean isValid(QueryParams2 qp)
   {
      if (qp.name == null || "".equals(qp.name))
      {
         return false;
      }
      return true;
   }

   public String getName()
   {
      return name;
   }

   public String getTitle()
   {
      return title;
   }

   public String getDescription()
   {
      return description;
   }

   public String getUrl()
   {
      return url;
   }

   public String getKey()
   {
      return key;
   }

   @Override
   public boolean equals(Object obj)
   {
      if (obj == this)
         return true;
      if (!(obj instanceof QueryParams2))
         return false;

      QueryParams2 qp = (QueryParams2)obj;
      // For each field, null matches only null and a non-null value is compared with
      // String.equals. Builders with identical settings therefore produce equal objects.
      boolean retVal = (name == null ? qp.name == null : name.equals(qp.name))
            && (title == null ? qp.title == null : title.equals(qp.title))
            && (description == null ? qp.description == null : description.equals(qp.description))
            && (region == null ? qp.region == null : region.equals(qp.region))
            && (key == null ? qp.key == null : key.equals(qp.key))
            && (version == null ? qp.version == null : version.equals(qp.version))
            && (secret == null ? qp.secret == null : secret.equals(qp.secret))
            && (token == null ? qp.token == null : token.equals(qp.token))
            && (url == null ? qp.url == null : url.equals(qp.url));
      return retVal;
   }

   public String getSecret()
   {
      return secret;
   }

   public String getRegion()
   {
      return region;
   }

   public String getToken()
   {
      return token;
   }

   /**
    * Starts at 17 and, for each field, multiplies by 31 and adds the field's hash, or 0 for null.
    * The int arithmetic wraps on overflow. It uses the same nine fields as equals.
    */
   @Override
   public int hashCode()
   {
      int hash = 17;
      hash = 31 * hash + (name == null ? 0 : name.hashCode());
      hash = 31 * hash + (title == null ? 0 : title.hashCode());
      hash = 31 * hash + (description == null ? 0 : description.hashCode());
      hash = 31 * hash + (version == null ? 0 : version.hashCode());
      hash = 31 * hash + (region == null ? 0 : region.hashCode());
      hash = 31 * hash + (key == null ? 0 : key.hashCode());
      hash = 31 * hash + (secret == null ? 0 : secret.hashCode());
      hash = 31 * hash + (token == null ? 0 : token.hashCode());
      hash = 31 * hash + (url == null ? 0 : url.hashCode());
      return hash;
   }

   public String getVersion()
   {
      return version;
   }
}
