/*
 * Part of the stand-in for the app's server, written for this project and run on this machine
 * (see StubServer.java). A small JSON reader and writer: objects become LinkedHashMap, arrays
 * ArrayList, numbers Long (integral) or Double, and true/false/null Boolean and null.
 */

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Parses JSON text with one cursor, mPos, which readValue, readString, expect and skipSpace all
 * move forward; parse then requires that cursor to reach the end of the text. write and writeValue
 * recurse over maps and iterables and do not use that state.
 */
final class Json
{
    private final String mText;
    private int mPos;

    private Json(String text)
    {
        mText = text;
    }

    /**
     * Parses one JSON value; throws IllegalArgumentException on malformed input.
     */
    static Object parse(String text)
    {
        Json json = new Json(text);
        json.skipSpace();
        Object value = json.readValue();
        json.skipSpace();
        if (json.mPos != text.length())
        {
            throw json.error("trailing characters");
        }
        return value;
    }

    /**
     * Writes a value built from Map, Iterable, CharSequence, Number, Boolean and null.
     */
    static String write(Object value)
    {
        StringBuilder out = new StringBuilder();
        writeValue(out, value);
        return out.toString();
    }

    private Object readValue()
    {
        if (mPos >= mText.length())
        {
            throw error("unexpected end");
        }
        char c = mText.charAt(mPos);
        if (c == '{')
        {
            mPos++;
            Map<String, Object> map = new LinkedHashMap<>();
            skipSpace();
            if (peek() == '}')
            {
                mPos++;
                return map;
            }
            while (true)
            {
                skipSpace();
                if (peek() != '"')
                {
                    throw error("expected a key");
                }
                String key = readString();
                skipSpace();
                expect(':');
                skipSpace();
                map.put(key, readValue());
                skipSpace();
                if (peek() == ',')
                {
                    mPos++;
                    continue;
                }
                expect('}');
                return map;
            }
        }
        if (c == '[')
        {
            mPos++;
            List<Object> list = new ArrayList<>();
            skipSpace();
            if (peek() == ']')
            {
                mPos++;
                return list;
            }
            while (true)
            {
                skipSpace();
                list.add(readValue());
                skipSpace();
                if (peek() == ',')
                {
                    mPos++;
                    continue;
                }
                expect(']');
                return list;
            }
        }
        if (c == '"')
        {
            return readString();
        }
        if (mText.startsWith("true", mPos))
        {
            mPos += 4;
            return Boolean.TRUE;
        }
        if (mText.startsWith("false", mPos))
        {
            mPos += 5;
            return Boolean.FALSE;
        }
        if (mText.startsWith("null", mPos))
        {
            mPos += 4;
            return null;
        }
        int start = mPos;
        while (mPos < mText.length() && "+-0123456789.eE".indexOf(mText.charAt(mPos)) >= 0)
        {
            mPos++;
        }
        String number = mText.substring(start, mPos);
        if (number.isEmpty())
        {
            throw error("unexpected character");
        }
        try
        {
            // Text with no '.', 'e' or 'E' becomes a Long, so "100" gives Long 100 while "1e2"
            // gives Double 100.0; an integral value outside Long's range ends in "bad number" and
            // is not read as a Double.
            if (number.indexOf('.') < 0 && number.indexOf('e') < 0 && number.indexOf('E') < 0)
            {
                return Long.valueOf(number);
            }
            return Double.valueOf(number);
        }
        catch (NumberFormatException e)
        {
            throw error("bad number");
        }
    }

    private String readString()
    {
        expect('"');
        StringBuilder sb = new StringBuilder();
        while (true)
        {
            if (mPos >= mText.length())
            {
                throw error("unterminated string");
            }
            char c = mText.charAt(mPos++);
            if (c == '"')
            {
                return sb.toString();
            }
            if (c != '\\')
            {
                sb.append(c);
                continue;
            }
            // Escape letters not listed, such as '"', '\\' or '/', are appended as they are;
            // unlike the JSON standard, an unknown escape such as \x is also accepted here and
            // gives x.
            char e = mText.charAt(mPos++);
            switch (e)
            {
                case 'b': sb.append('\b'); break;
                case 'f': sb.append('\f'); break;
                case 'n': sb.append('\n'); break;
                case 'r': sb.append('\r'); break;
                case 't': sb.append('\t'); break;
                case 'u':
                    sb.append((char) Integer.parseInt(mText.substring(mPos, mPos + 4), 16));
                    mPos += 4;
                    break;
                default: sb.append(e); break;
            }
        }
    }

    private char peek()
    {
        return mPos < mText.length() ? mText.charAt(mPos) : '\0';
    }

    private void expect(char c)
    {
        if (peek() != c)
        {
            throw error("expected '" + c + "'");
        }
        mPos++;
    }

    private void skipSpace()
    {
        while (mPos < mText.length() && Character.isWhitespace(mText.charAt(mPos)))
        {
            mPos++;
        }
    }

    private IllegalArgumentException error(String message)
    {
        return new IllegalArgumentException("JSON: " + message + " at " + mPos);
    }

    private static void writeValue(StringBuilder out, Object value)
    {
        if (value == null)
        {
            out.append("null");
        }
        else if (value instanceof Map)
        {
            out.append('{');
            boolean first = true;
            for (Map.Entry<?, ?> entry : ((Map<?, ?>) value).entrySet())
            {
                if (!first)
                {
                    out.append(',');
                }
                first = false;
                writeString(out, String.valueOf(entry.getKey()));
                out.append(':');
                writeValue(out, entry.getValue());
            }
            out.append('}');
        }
        else if (value instanceof Iterable)
        {
            out.append('[');
            boolean first = true;
            for (Object item : (Iterable<?>) value)
            {
                if (!first)
                {
                    out.append(',');
                }
                first = false;
                writeValue(out, item);
            }
            out.append(']');
        }
        else if (value instanceof Double)
        {
            double d = ((Number) value).doubleValue();
            // Two decimals at most; a whole value keeps ".0" so it stays a JSON fraction.
            String text = BigDecimal.valueOf(d).setScale(2, java.math.RoundingMode.HALF_UP)
                    .stripTrailingZeros().toPlainString();
            out.append(text.indexOf('.') < 0 ? text + ".0" : text);
        }
        else if (value instanceof Number || value instanceof Boolean)
        {
            out.append(value);
        }
        else
        {
            writeString(out, value.toString());
        }
    }

    private static void writeString(StringBuilder out, String s)
    {
        out.append('"');
        for (int i = 0; i < s.length(); i++)
        {
            char c = s.charAt(i);
            switch (c)
            {
                case '"': out.append("\\\""); break;
                case '\\': out.append("\\\\"); break;
                case '\n': out.append("\\n"); break;
                case '\r': out.append("\\r"); break;
                case '\t': out.append("\\t"); break;
                default:
                    if (c < 0x20)
                    {
                        out.append(String.format("\\u%04x", (int) c));
                    }
                    else
                    {
                        out.append(c);
                    }
            }
        }
        out.append('"');
    }
}
