/*
 * Interface of OpenGL-style calls, each taking GL enum constants and object handles as plain ints
 * and bulk data as java.nio buffers. Object creation and deletion go through single-handle methods
 * such as glGenTexture, glGenBuffer, glDeleteTexture and glDeleteBuffer, not arrays.
 */
package blob.graphics;

import java.nio.Buffer;
import java.nio.FloatBuffer;
import java.nio.IntBuffer;

public interface GlApi {

   void glBindTexture (int target, int texture);
   void glClear (int mask);
   void glClearColor (float red, float green, float blue, float alpha);
   void glClearDepthf (float depth);
   /**
    * imageSize is the byte length of the compressed data, which is passed as is.
    */
   void glCompressedTexImage2D(int target, int level, int internalformat, int width, int height, int border, int imageSize, Buffer data);
   void glDeleteTexture (int texture);
   void glDepthFunc (int func);
   void glDepthMask (boolean flag);
   void glDepthRangef (float zNear, float zFar);
   void glDisable (int cap);
   void glDrawArrays (int mode, int first, int count);
   /**
    * Takes indices from client memory; the int overload below takes a byte offset into the bound
    * element buffer.
    */
   void glDrawElements (int mode, int count, int type, Buffer indices);
   void glEnable (int cap);
   int glGenTexture ();
   void glGetIntegerv (int pname, IntBuffer params);
   String glGetString (int name);
   void glPixelStorei (int pname, int param);
   void glReadPixels(int x, int y, int width, int height, int format, int type, Buffer pixels);
   void glScissor (int x, int y, int width, int height);
   void glTexImage2D(int target, int level, int internalformat, int width, int height, int border, int format, int type, Buffer pixels);
   void glTexParameterf (int target, int pname, float param);
   void glTexSubImage2D(int target, int level, int xoffset, int yoffset, int width, int height, int format, int type, Buffer pixels);
   void glViewport (int x, int y, int width, int height);

   void glAttachShader (int program, int shader);
   void glBindBuffer (int target, int buffer);
   void glBlendFuncSeparate (int srcRGB, int dstRGB, int srcAlpha, int dstAlpha);
   /**
    * size is in bytes, not elements.
    */
   void glBufferData (int target, int size, Buffer data, int usage);
   void glBufferSubData (int target, int offset, int size, Buffer data);
   void glCompileShader (int shader);
   int glCreateProgram ();
   int glCreateShader (int type);
   void glDeleteBuffer (int buffer);
   void glDeleteProgram (int program);
   void glDeleteShader (int shader);
   void glDisableVertexAttribArray (int index);
   void glDrawElements (int mode, int count, int type, int indices);
   void glEnableVertexAttribArray (int index);
   int glGenBuffer ();
   void glGenerateMipmap (int target);
   /**
    * Returns the attribute name and writes its size and type into the two buffers;
    * glGetActiveUniform below works the same way.
    */
   String glGetActiveAttrib (int program, int index, IntBuffer size, IntBuffer type);
   String glGetActiveUniform (int program, int index, IntBuffer size, IntBuffer type);
   int glGetAttribLocation (int program, String name);
   void glGetFloatv (int pname, FloatBuffer params);
   void glGetProgramiv (int program, int pname, IntBuffer params);
   String glGetProgramInfoLog (int program);
   void glGetShaderiv (int shader, int pname, IntBuffer params);
   String glGetShaderInfoLog (int shader);
   int glGetUniformLocation (int program, String name);
   void glLinkProgram (int program);
   void glShaderSource (int shader, String string);
   void glTexParameteri (int target, int pname, int param);
   void glUniform1f (int location, float x);
   void glUniform1i (int location, int x);
   /**
    * count matrices are read from value starting at offset, 16 floats each.
    */
   void glUniformMatrix4fv (int location, int count, boolean transpose, float[] value, int offset);
   void glUseProgram (int program);
   void glVertexAttribPointer (int indx, int size, int type, boolean normalized, int stride, Buffer ptr);
   /**
    * offset is a byte offset into the bound array buffer, unlike the Buffer overload above, which
    * reads client memory.
    */
   void glVertexAttribPointer (int index, int size, int type, boolean normalized, int stride, int offset);
}
