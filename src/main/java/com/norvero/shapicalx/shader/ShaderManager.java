/*
 * Compiles every GLSL file found under the shaders/vs and shaders/fs asset folders, then links
 * them by file name into a fixed table of ShaderProgram objects looked up by ShaderName.
 * createPrograms drives the whole flow. loadShaders walks each asset folder recursively, compiles
 * each file with ShaderUtils and records its handle in shaderIds under the file name without
 * ".glsl". The program blocks then fetch handles from that map through getShaderId and store each
 * new ShaderProgram in programs. The two maps are the only state, and getProgram only reads
 * programs, so a key is null until createPrograms has stored it.
 */
package com.norvero.shapicalx.shader;

import android.content.Context;
import android.opengl.GLES20;
import android.util.Log;

import com.norvero.shapicalx.enums.ShaderName;
import com.norvero.shapicalx.utils.ShaderUtils;
import com.norvero.shapicalx.utils.Utils;

import java.io.IOException;
import java.util.HashMap;

/**
 * Holds compiled shader handles and the programs built from them for one Context; createPrograms
 * must run before getProgram returns anything.
 */
public class ShaderManager {

    /**
     * One ShaderProgram per ShaderName key. put replaces any earlier entry for the same key, so a
     * second createPrograms call swaps every registered entry for a new object.
     */
    private HashMap<ShaderName, ShaderProgram> programs = new HashMap<>();
    /**
     * Maps a shader file name with ".glsl" removed to the handle from ShaderUtils.compileShader.
     * Vertex and fragment files share this one map, and the key drops the folder path, so a later
     * file with the same name replaces the earlier handle, whichever folder or stage it came from.
     */
    private HashMap<String, Integer> shaderIds = new HashMap<>();

    /**
     * Used only for its AssetManager in loadShaders and as the argument to
     * Utils.readTextFileFromAssets.
     */
    private Context context;

    /**
     * Only stores the context; no asset is read and nothing is compiled until createPrograms runs.
     */
    public ShaderManager(Context context) {
        this.context = context;
    }

    /**
     * Looks up a handle by bare file name, for example "stroke_vs" for stroke_vs.glsl. Any name in
     * the same string can come from either the vertex or the fragment tree.
     */
    private int getShaderId(String shaderFileName) {
        // The map holds Integer and the method returns int. A name that no loaded file produced
        // gives null here, and unboxing it throws NullPointerException rather than returning a
        // zero handle.
        return shaderIds.get(shaderFileName);
    }

    /**
     * Compiles each file below inPath as shaderType and descends into subfolders with the same
     * shaderType. Example: for a nested folder shaders/fs/extra holding gx1_fs.glsl, the entry
     * "extra" fails to read, the method recurses with "shaders/fs/extra", and the file is compiled
     * as GL_FRAGMENT_SHADER under key "gx1_fs".
     */
    private void loadShaders(int shaderType, String inPath) {
        try {
            // AssetManager.list returns entry names directly under inPath without the folder
            // prefix, which is why each full path below is rebuilt as inPath + "/" + name.
            String[] shaderFileNames = context.getAssets().list(inPath);
            // Entries are handled in the order list returns them, and that order decides which
            // handle survives when two files share a key.
            for (int i = 0; i < shaderFileNames.length; ++i) {
                String shaderFileName = shaderFileNames[i];
                // Logs every entry name, folders included, before any attempt to read it.
                Log.d("ShaderManager:", shaderFileName);
                try {
                    // Reading the entry as text doubles as the folder test. Any IOException raised
                    // in this inner block, not only one from a folder, sends control to the catch,
                    // which lists that path as if it were a folder.
                    String shader = Utils.readTextFileFromAssets(context, inPath + "/" + shaderFileName);
                    // shaderType is one of the GLES20 shader type constants passed by
                    // createPrograms. The returned handle is stored as it comes, with no check in
                    // this method.
                    int shaderHandle = ShaderUtils.compileShader(shaderType, shader);
                    // String.replace removes every ".glsl" occurrence in the name, not just a
                    // trailing one: "gx1_fs.glsl" becomes "gx1_fs", while a file without that
                    // extension keeps its full name as key.
                    shaderIds.put(shaderFileName.replace(".glsl", ""), shaderHandle);
                } catch (IOException e) {
                    // entry is a subfolder, load its shaders too
                    loadShaders(shaderType, inPath + "/" + shaderFileName);
                }
            }
        } catch (IOException e) {
            // Reached when listing inPath itself fails. The trace is printed and the method
            // returns, keeping any handles already stored; a missing name then surfaces later as a
            // failed getShaderId lookup.
            e.printStackTrace();
        }
    }

    /**
     * Returns null for any key createPrograms has not stored, including every key before
     * createPrograms has run.
     */
    public ShaderProgram getProgram(ShaderName shaderName) {
        return programs.get(shaderName);
    }

    /**
     * Loads all shaders first, then builds every program in one pass. Each getShaderId below
     * depends on both loadShaders calls having filled shaderIds. Calling this again recompiles
     * every file and replaces each map entry.
     */
    public void createPrograms() {
        // load shaders
        loadShaders(GLES20.GL_VERTEX_SHADER, "shaders/vs");
        // Fragment files go through a separate call so they get GL_FRAGMENT_SHADER. Their names
        // land in the same shaderIds map as the vertex names loaded just before.
        loadShaders(GLES20.GL_FRAGMENT_SHADER, "shaders/fs");

        // One local is reused for every block. programs keeps each object handed to put, so
        // reassigning the local does not disturb earlier entries.
        ShaderProgram program;
        /////////////////////////////////////////////////////////////
        //****************** STROKE MODE PROGRAM *******************//
        program = new ShaderProgram(
                getShaderId("stroke_vs"),
                getShaderId("color_fs"),
                new String[]{"a_Position", "a_Normal", "a_Miter"},
                new String[]{"u_ProjM", "u_ModelM", "u_Thickness", "u_Color", "u_ViewM", "u_XRotM", "u_YRotM", "u_ZRotM"});
        // stroke_vs is given three attributes, a_Position, a_Normal and a_Miter. The color_fs
        // handle used here is shared with SOLID_MODE, so editing color_fs changes both programs.
        programs.put(ShaderName.STROKE_MODE, program);

        ////////////////////////////////////////////////////////////////////
        //****************** SPLIT TEXTURE RGB PROGRAM *******************//
        program = new ShaderProgram(
                getShaderId("textured_shape_vs"),
                getShaderId("split_to_rgb_a_fs"),
                new String[]{"a_Position", "a_TexCoord"},
                new String[]{"u_ProjM", "u_ModelM", "u_Texture"});
        // CUT_RGB, CUT_A and UNIT_RGB_ALPHA all use the textured_shape_vs handle with a_Position
        // and a_TexCoord; only the fragment file and uniforms differ between them.
        programs.put(ShaderName.CUT_RGB, program);

        ////////////////////////////////////////////////////////////////////
        //***************** CUT TEXTURE ALPHA PROGRAM ******************//
        program = new ShaderProgram(
                getShaderId("textured_shape_vs"),
                getShaderId("cut_a_fs"),
                new String[]{"a_Position", "a_TexCoord"},
                new String[]{"u_ProjM", "u_ModelM", "u_Texture"});
        // Same vertex handle, attributes and three uniforms as CUT_RGB; the two differ only in the
        // fragment file, cut_a_fs instead of split_to_rgb_a_fs.
        programs.put(ShaderName.CUT_A, program);

        ////////////////////////////////////////////////////////////////////
        //*************** DRAW WITH ALPHA RGB PROGRAM *****************//
        program = new ShaderProgram(
                getShaderId("textured_shape_vs"),
                getShaderId("unit_rgb_alpha_fs"),
                new String[]{"a_Position", "a_TexCoord"},
                new String[]{"u_ProjM", "u_ModelM", "u_RGB", "u_Alpha"});
        // Unlike the two programs above, it lists no u_Texture; its extra uniforms are u_RGB and
        // u_Alpha.
        programs.put(ShaderName.UNIT_RGB_ALPHA, program);

        ////////////////////////////////////////////////////////////////////
        //***************** RED FILL PROGRAM ******************//
        program = new ShaderProgram(
                getShaderId("shape_vs"),
                getShaderId("red_fill_fs"),
                new String[]{"a_Position"},
                new String[]{"u_ProjM", "u_ModelM", "u_Alpha"});
        // shape_vs is given only a_Position, so this program has no texture coordinate attribute.
        // SOLID_BRUSH below reuses the same vertex handle.
        programs.put(ShaderName.RED_FILL, program);

        ////////////////////////////////////////////////////////////////////
        //***************** COLOR FILL PROGRAM ******************//
        program = new ShaderProgram(
                getShaderId("shape_3d_vs"),
                getShaderId("color_fs"),
                new String[]{"a_Position"},
                new String[]{"u_ProjM", "u_ModelM", "u_Color", "u_ViewM", "u_XRotM", "u_YRotM", "u_ZRotM"});
        // Adds u_ViewM and the three matrices u_XRotM, u_YRotM and u_ZRotM to the two base
        // matrices; these four names recur in most programs below that end in 3D or use the 3D
        // vertex files.
        programs.put(ShaderName.SOLID_MODE, program);

        ////////////////////////////////////////////////////////////////////
        //************** GRADIENT X SOLID FILL PROGRAM *****************//
        program = new ShaderProgram(
                getShaderId("shape_gradient_x_vs"),
                getShaderId("textured_shape_fs"),
                new String[]{"a_Position"},
                new String[]{"u_ProjM", "u_ModelM", "u_Texture", "u_ViewM", "u_XRotM", "u_YRotM", "u_ZRotM"});
        // Position-only like SOLID_MODE, yet it names u_Texture. Its textured_shape_fs handle is
        // also used by GRADIENT_X_TEXTURE_STROKE, DRAW and both mirror fills.
        programs.put(ShaderName.GRADIENT_X_TEXTURE_SOLID, program);

        ////////////////////////////////////////////////////////////////////
        //************** GRADIENT X STROKE FILL PROGRAM ****************//
        program = new ShaderProgram(
                getShaderId("stroke_gradient_x_vs"),
                getShaderId("textured_shape_fs"),
                new String[]{"a_Position", "a_Normal", "a_Miter"},
                new String[]{"u_ProjM", "u_ModelM", "u_Thickness", "u_ViewM", "u_XRotM", "u_YRotM", "u_ZRotM"});
        // Stroke counterpart of the program above: three attributes and u_Thickness in place of
        // u_Texture, though it shares the textured_shape_fs handle.
        programs.put(ShaderName.GRADIENT_X_TEXTURE_STROKE, program);

        ////////////////////////////////////////////////////////////////////
        //********************** DRAW TEXTURE PROGRAM ********************//
        program = new ShaderProgram(
                getShaderId("textured_shape_vs"),
                getShaderId("textured_shape_fs"),
                new String[]{"a_Position", "a_TexCoord"},
                new String[]{"u_ProjM", "u_ModelM", "u_Texture"});
        // The plain pairing of textured_shape_vs with textured_shape_fs. Its uniform set, u_ProjM,
        // u_ModelM and u_Texture, is also the set of CUT_RGB, CUT_A and ALPHA_FILL, and of
        // DISTORTION_STIRRER in another order.
        programs.put(ShaderName.DRAW, program);

        ////////////////////////////////////////////////////////////////////
        //******************** NEON BACKGROUND PROGRAM *******************//
        program = new ShaderProgram(
                getShaderId("textured_shape_vs"),
                getShaderId("neon_bg_fs"),
                new String[]{"a_Position", "a_TexCoord"},
                new String[]{"u_ProjM", "u_ModelM", "u_Color"});
        // Lists u_Color and no u_Texture, even though a_TexCoord is still listed with
        // textured_shape_vs.
        programs.put(ShaderName.NEON_BG, program);

        ////////////////////////////////////////////////////////////////////
        //********************** BLENDING PROGRAM ************************//
        program = new ShaderProgram(
                getShaderId("textured_shape_vs"),
                getShaderId("blend_fs"),
                new String[]{"a_Position", "a_TexCoord"},
                new String[]{"u_ProjM", "u_ModelM", "u_Blend", "u_Base", "u_Mode"});
        // Lists u_Blend, u_Base and u_Mode in place of u_Texture. It is one of three programs with
        // a u_Mode uniform, with BRUSH and LD_INTER_MASK_MERGE.
        programs.put(ShaderName.BLEND, program);

        ////////////////////////////////////////////////////////////////////
        //********************** RED MASK PROGRAM ************************//
        program = new ShaderProgram(
                getShaderId("textured_shape_vs"),
                getShaderId("red_fs"),
                new String[]{"a_Position", "a_TexCoord"},
                new String[]{"u_ProjM", "u_ModelM", "u_Texture", "u_Alpha", "u_Pow"});
        // Adds u_Alpha and u_Pow to the DRAW uniform set; u_Pow appears in no other program here.
        programs.put(ShaderName.RED, program);

        ////////////////////////////////////////////////////////////////////
        //********************* SOLID BRUSH PROGRAM **********************//
        program = new ShaderProgram(
                getShaderId("shape_vs"),
                getShaderId("solid_brush_fs"),
                new String[]{"a_Position"},
                new String[]{"u_ProjM", "u_ModelM"});
        // The smallest program in the table: one attribute and only u_ProjM and u_ModelM.
        programs.put(ShaderName.SOLID_BRUSH, program);

        ////////////////////////////////////////////////////////////////////
        //******************* DRAW TEXTURE WITH ALPHA ********************//
        program = new ShaderProgram(
                getShaderId("textured_shape_vs"),
                getShaderId("textured_shape_with_alpha_fs"),
                new String[]{"a_Position", "a_TexCoord"},
                new String[]{"u_ProjM", "u_ModelM", "u_Texture", "u_Alpha"});
        // DRAW's uniform set plus u_Alpha, with textured_shape_with_alpha_fs as the fragment file.
        programs.put(ShaderName.DRAW_WITH_ALPHA, program);

        ////////////////////////////////////////////////////////////////////
        //************ SHAPE CLASSIC GRADIENT FILL PROGRAM ************//
        program = new ShaderProgram(
                getShaderId("shape_gradient_fill_vs"),
                getShaderId("gradient_fill_fs"),
                new String[]{"a_Position"},
                new String[]{"u_ProjM", "u_ModelM", "u_GType", "u_GStart", "u_GEnd", "u_Color1", "u_Color2", "u_ViewM", "u_XRotM", "u_YRotM", "u_ZRotM"});
        // Its u_GType, u_GStart, u_GEnd, u_Color1 and u_Color2 names reappear in the two gradient
        // programs that follow; the shape_gradient_fill_vs handle is also reused by every solid GX
        // program.
        programs.put(ShaderName.SHAPE_GRADIENT_FILL, program);

        ////////////////////////////////////////////////////////////////////
        //************ MASKED SHAPE CLASSIC GRADIENT FILL PROGRAM ************//
        program = new ShaderProgram(
                getShaderId("shape_gradient_fill_vs"),
                getShaderId("gradient_fill_masked_fs"),
                new String[]{"a_Position"},
                new String[]{"u_ProjM", "u_ModelM", "u_RotZM", "u_GType", "u_GStart", "u_GEnd", "u_Color1", "u_Color2", "u_Mask",
                        "u_XF", "u_YF", "u_ViewM", "u_XRotM", "u_YRotM", "u_ZRotM"});
        // Same vertex handle as SHAPE_GRADIENT_FILL but a separate masked fragment file; it adds
        // u_RotZM, u_Mask, u_XF and u_YF, for 15 uniforms in all.
        programs.put(ShaderName.GRADIENT_FILL_MASKED, program);

        ////////////////////////////////////////////////////////////////////
        //************ STROKE CLASSIC GRADIENT FILL PROGRAM ************//
        program = new ShaderProgram(
                getShaderId("stroke_gradient_fill_vs"),
                getShaderId("gradient_fill_fs"),
                new String[]{"a_Position", "a_Normal", "a_Miter"},
                new String[]{"u_ProjM", "u_ModelM", "u_GType", "u_GStart", "u_GEnd", "u_Color1", "u_Color2", "u_Thickness",
                        "u_ViewM", "u_XRotM", "u_YRotM", "u_ZRotM"});
        // Stroke variant with the three stroke attributes and u_Thickness, using the same
        // gradient_fill_fs handle as SHAPE_GRADIENT_FILL, so a change to gradient_fill_fs affects
        // both programs.
        programs.put(ShaderName.STROKE_GRADIENT_FILL, program);

        ////////////////////////////////////////////////////////////////////
        //**************** SHAPE NOISE FILL PROGRAM ***************************//
        program = new ShaderProgram(
                getShaderId("shape_noise_fill_vs"),
                getShaderId("noise_fill_fs"),
                new String[]{"a_Position"},
                new String[]{"u_ProjM", "u_ModelM", "u_RRand", "u_GRand", "u_BRand", "u_Precision", "u_ViewM", "u_XRotM", "u_YRotM", "u_ZRotM"});
        // u_RRand, u_GRand, u_BRand and u_Precision are listed for noise_fill_fs.
        // NOISE_FILL_MASKED reuses this vertex handle and STROKE_NOISE_FILL reuses this fragment
        // handle.
        programs.put(ShaderName.SHAPE_NOISE_FILL, program);

        ////////////////////////////////////////////////////////////////////////
        //************ MASKED SHAPE NOISE FILL PROGRAM ************//
        program = new ShaderProgram(
                getShaderId("shape_noise_fill_vs"),
                getShaderId("noise_fill_masked_fs"),
                new String[]{"a_Position"},
                new String[]{"u_ProjM", "u_ModelM", "u_RRand", "u_GRand", "u_BRand", "u_Precision", "u_Mask",
                        "u_XF", "u_YF", "u_ViewM", "u_XRotM", "u_YRotM", "u_ZRotM"});
        // Masked twin of SHAPE_NOISE_FILL with the same u_Mask, u_XF and u_YF additions as
        // GRADIENT_FILL_MASKED, but without u_RotZM.
        programs.put(ShaderName.NOISE_FILL_MASKED, program);

        ////////////////////////////////////////////////////////////////////
        //**************** STROKE NOISE FILL PROGRAM ***************************//
        program = new ShaderProgram(
                getShaderId("stroke_noise_fill_vs"),
                getShaderId("noise_fill_fs"),
                new String[]{"a_Position", "a_Normal", "a_Miter"},
                new String[]{"u_ProjM", "u_ModelM", "u_RRand", "u_GRand", "u_BRand", "u_Thickness", "u_Precision", "u_ViewM",
                        "u_XRotM", "u_YRotM", "u_ZRotM"});
        // Same fragment handle as SHAPE_NOISE_FILL, with the stroke attributes and u_Thickness
        // added to its uniform set.
        programs.put(ShaderName.STROKE_NOISE_FILL, program);

        ////////////////////////////////////////////////////////////////////
        //************** FILL SHAPE WITH TEXTURE PROGRAM *****************//
        program = new ShaderProgram(
                getShaderId("shape_mirror_fill_vs"),
                getShaderId("textured_shape_fs"),
                new String[]{"a_Position"},
                new String[]{"u_ProjM", "u_ModelM", "u_TexModelM", "u_ImgSize", "u_Texture", "u_ViewM", "u_XRotM", "u_YRotM", "u_ZRotM"});
        // Position-only texture fill. u_TexModelM and u_ImgSize appear only here, in
        // STROKE_MIRROR_FILL and in BLUR, which uses the same shape_mirror_fill_vs handle.
        programs.put(ShaderName.SHAPE_MIRROR_FILL, program);

        ////////////////////////////////////////////////////////////////////
        //************** FILL STROKE WITH TEXTURE PROGRAM *****************//
        program = new ShaderProgram(
                getShaderId("stroke_mirror_fill_vs"),
                getShaderId("textured_shape_fs"),
                new String[]{"a_Position", "a_Normal", "a_Miter"},
                new String[]{"u_ProjM", "u_ModelM", "u_TexModelM", "u_ImgSize", "u_Texture", "u_Thickness"});
        // Stroke variant of SHAPE_MIRROR_FILL; unlike it, the list has neither u_ViewM nor the
        // three rotation matrices.
        programs.put(ShaderName.STROKE_MIRROR_FILL, program);

        ////////////////////////////////////////////////////////////////////
        //************************ BOX BLUR PROGRAM **************************//
        program = new ShaderProgram(
                getShaderId("textured_shape_vs"),
                getShaderId("box_blur_fs"),
                new String[]{"a_Position", "a_TexCoord"},
                new String[]{"u_ProjM", "u_ModelM", "u_Texture", "u_PointRange", "u_Offset", "u_Jump", "u_AddSrc"});
        // u_PointRange, u_Offset, u_Jump and u_AddSrc are listed for box_blur_fs; u_Offset is also
        // listed by every GX program below.
        programs.put(ShaderName.BOX_BLUR, program);

        ////////////////////////////////////////////////////////////////////
        //************************ FAST BLUR PROGRAM **************************//
        program = new ShaderProgram(
                getShaderId("textured_shape_vs"),
                getShaderId("fast_blur_fs"),
                new String[]{"a_Position", "a_TexCoord"},
                new String[]{"u_ProjM", "u_ModelM", "u_Texture", "u_Size", "u_Direction", "u_Type"});
        // Shares fast_blur_fs and its u_Size, u_Direction and u_Type names with BLUR at the end of
        // this method, which pairs it with the mirror-fill vertex shader instead.
        programs.put(ShaderName.FAST_BLUR, program);

        ////////////////////////////////////////////////////////////////////
        //********************** ALPHA FILL PROGRAM *********************//
        program = new ShaderProgram(
                getShaderId("textured_shape_vs"),
                getShaderId("alpha_fill_fs"),
                new String[]{"a_Position", "a_TexCoord"},
                new String[]{"u_ProjM", "u_ModelM", "u_Texture"});
        // Same three uniforms as DRAW with a different fragment file, alpha_fill_fs.
        programs.put(ShaderName.ALPHA_FILL, program);

        ////////////////////////////////////////////////////////////////////
        //*************** ALPHA MASK APPLY PROGRAM ***************//
        program = new ShaderProgram(
                getShaderId("textured_shape_vs"),
                getShaderId("alpha_mask_apply_fs"),
                new String[]{"a_Position", "a_TexCoord"},
                new String[]{"u_ProjM", "u_ModelM", "u_Texture", "u_Color", "u_Alpha"});
        // The textured_shape_vs pairing of the alpha mask draw; ALPHA_MASK_DRAW_3D keeps this
        // fragment handle and swaps in textured_shape_3d_vs.
        programs.put(ShaderName.ALPHA_MASK_DRAW, program);

        ////////////////////////////////////////////////////////////////////
        //*************** ALPHA MASK APPLY 3D PROGRAM ***************//
        program = new ShaderProgram(
                getShaderId("textured_shape_3d_vs"),
                getShaderId("alpha_mask_apply_fs"),
                new String[]{"a_Position", "a_TexCoord"},
                new String[]{"u_ProjM", "u_ModelM", "u_Texture", "u_Color", "u_Alpha", "u_ViewM", "u_XRotM", "u_YRotM", "u_ZRotM"});
        // Same fragment handle and uniforms as ALPHA_MASK_DRAW, plus u_ViewM and the three
        // rotation matrices that accompany textured_shape_3d_vs here.
        programs.put(ShaderName.ALPHA_MASK_DRAW_3D, program);

        ////////////////////////////////////////////////////////////////////
        //*************** ALPHA MASK TO TEXTURE APPLY PROGRAM ***************//
        program = new ShaderProgram(
                getShaderId("textured_shape_vs"),
                getShaderId("alpha_mask_apply_to_texture_fs"),
                new String[]{"a_Position", "a_TexCoord"},
                new String[]{"u_ProjM", "u_ModelM", "u_Texture", "u_Mask"});
        // Lists two image names, u_Texture and u_Mask, with the 2D textured vertex shader.
        programs.put(ShaderName.ALPHA_MASK_APPLY_TO_TEXTURE, program);

        ////////////////////////////////////////////////////////////////////
        //*************** ALPHA MASK TO TEXTURE APPLY 3D PROGRAM ***************//
        program = new ShaderProgram(
                getShaderId("textured_shape_3d_vs"),
                getShaderId("alpha_mask_apply_to_texture_fs"),
                new String[]{"a_Position", "a_TexCoord"},
                new String[]{"u_ProjM", "u_ModelM", "u_Texture", "u_Mask", "u_ViewM", "u_XRotM", "u_YRotM", "u_ZRotM"});
        // The 3D pairing of the same fragment file, adding the view and rotation matrix names as
        // ALPHA_MASK_DRAW_3D does.
        programs.put(ShaderName.ALPHA_MASK_APPLY_TO_TEXTURE_3D, program);

        ////////////////////////////////////////////////////////////////////
        //*************** FAST BLUR ONE COMPONENT PROGRAM ***************//
        program = new ShaderProgram(
                getShaderId("textured_shape_vs"),
                getShaderId("one_component_blur_fs"),
                new String[]{"a_Position", "a_TexCoord"},
                new String[]{"u_ProjM", "u_ModelM", "u_Texture", "u_Size", "u_Direction"});
        // Like FAST_BLUR, but with one_component_blur_fs and without u_Type.
        programs.put(ShaderName.ONE_COMPONENT_FAST_BLUR, program);

        ////////////////////////////////////////////////////////////////////
        //************************ BRUSH PROGRAM ****************************//
        program = new ShaderProgram(
                getShaderId("brush_vs"),
                getShaderId("brush_fs"),
                new String[]{"a_Position"},
                new String[]{"u_ProjM", "u_ModelM", "u_Color", "u_Center", "u_Radius", "u_Intensity", "u_Mode"});
        // The only program built on brush_vs and brush_fs; it lists u_Center, u_Radius,
        // u_Intensity and u_Mode with a single position attribute.
        programs.put(ShaderName.BRUSH, program);

        ////////////////////////////////////////////////////////////////////
        //********************* LD MASK APPLY PROGRAM *****************//
        program = new ShaderProgram(
                getShaderId("textured_shape_vs"),
                getShaderId("ld_mask_apply_fs"),
                new String[]{"a_Position", "a_TexCoord"},
                new String[]{"u_ProjM", "u_ModelM", "u_ldMask", "u_Texture"});
        // Lists u_ldMask with u_Texture. LD_INTER_MASK_MERGE below spells its mask name u_LDMask,
        // a different string.
        programs.put(ShaderName.LD_MASK_DRAW, program);

        ////////////////////////////////////////////////////////////////////
        //********************* LD INTER MASK MERGE PROGRAM *****************//
        program = new ShaderProgram(
                getShaderId("textured_shape_vs"),
                getShaderId("ld_inter_mask_merge"),
                new String[]{"a_Position", "a_TexCoord"},
                new String[]{"u_ProjM", "u_ModelM", "u_LDMask", "u_InterLDMask", "u_Mode", "u_Intensity"});
        // Its fragment key lacks the _fs suffix the others carry. The lookup succeeds only if a
        // file named ld_inter_mask_merge.glsl, or that bare name, was loaded.
        programs.put(ShaderName.LD_INTER_MASK_MERGE, program);

        ////////////////////////////////////////////////////////////////////
        //***************** ERASER MASK APPLY PROGRAM ******************//
        program = new ShaderProgram(
                getShaderId("textured_shape_vs"),
                getShaderId("eraser_mask_apply_fs"),
                new String[]{"a_Position", "a_TexCoord"},
                new String[]{"u_ProjM", "u_ModelM", "u_Image", "u_Mask", "u_InterMask", "u_ApplyInterMask", "u_Restore", "u_InterMaskAlpha"});
        // Lists u_Image, u_Mask and u_InterMask with u_ApplyInterMask, u_Restore and
        // u_InterMaskAlpha, eight uniforms in all.
        programs.put(ShaderName.ERASER_MASK_APPLY, program);

        ////////////////////////////////////////////////////////////////////
        //***************** ADJUST PROGRAM ******************//
        program = new ShaderProgram(
                getShaderId("adjust_image_vs"),
                getShaderId("adjust_image_fs"),
                new String[]{"a_Position", "a_TexCoord"},
                new String[]{"u_ProjM", "u_ModelM", "u_InputWidth", "u_InputHeight", "u_Texture", "u_Contrast", "u_Brightness", "u_Saturation",
                        "u_Shadows", "u_Highlights", "u_ShadowsTintIntensity", "u_ShadowsTintColor", "u_FadeAmount",
                        "u_Warmth", "u_Exposure", "u_Sharpen", "u_ApplyCurves", "u_CurvesImage"});
        // The only program on adjust_image_vs and adjust_image_fs. It lists 18 uniforms, including
        // a second image name, u_CurvesImage, next to u_Texture.
        programs.put(ShaderName.ADJUST, program);

        ////////////////////////////////////////////////////////////////////
        //***************** PIXELATE PROGRAM ******************//
        program = new ShaderProgram(
                getShaderId("textured_shape_vs"),
                getShaderId("pixelate_fs"),
                new String[]{"a_Position", "a_TexCoord"},
                new String[]{"u_Amount", "u_Size", "u_Texture", "u_ProjM", "u_ModelM"});
        // Lists the matrices last. Besides u_Texture, u_ProjM and u_ModelM it adds u_Amount and
        // u_Size.
        programs.put(ShaderName.PIXEL, program);

        ////////////////////////////////////////////////////////////////////
        //***************** WIND PIXELATE PROGRAM ******************//
        program = new ShaderProgram(
                getShaderId("textured_shape_vs"),
                getShaderId("wind_pixel_fs"),
                new String[]{"a_Position", "a_TexCoord"},
                new String[]{"u_WindPowerY", "u_PixelSize", "u_WindPowerX", "u_Width", "u_Height", "u_Texture", "u_ProjM", "u_ModelM",
                        "u_Type", "u_Noise"});
        // Ten uniforms; u_Width and u_Height appear only in this program, while ADJUST uses
        // u_InputWidth and u_InputHeight.
        programs.put(ShaderName.PIXEL_WIND, program);

        ////////////////////////////////////////////////////////////////////
        //************************** STIRRER PROGRAM ***********************//
        program = new ShaderProgram(
                getShaderId("textured_shape_vs"),
                getShaderId("stirrer_fs"),
                new String[]{"a_Position", "a_TexCoord"},
                new String[]{"u_Texture", "u_ProjM", "u_ModelM"});
        // Same three uniforms as DRAW in another order, with stirrer_fs.
        programs.put(ShaderName.DISTORTION_STIRRER, program);

        ////////////////////////////////////////////////////////////////////
        //************************** UNIT PROGRAM ***********************//
        program = new ShaderProgram(
                getShaderId("textured_shape_vs"),
                getShaderId("unit_fs"),
                new String[]{"a_Position", "a_TexCoord"},
                new String[]{"u_RedTexture", "u_GreenTexture", "u_BlueTexture", "u_ProjM", "u_ModelM", "u_BlendMode"});
        // Lists three separate inputs, u_RedTexture, u_GreenTexture and u_BlueTexture, plus
        // u_BlendMode, with no single u_Texture.
        programs.put(ShaderName.DISTORTION_UNIT, program);

        ////////////////////////////////////////////////////////////////////
        //********************** STROKE GX 0 PROGRAM **********************//
        program = new ShaderProgram(
                getShaderId("stroke_gradient_fill_vs"),
                getShaderId("gx_v1_fs"),
                new String[]{"a_Position", "a_Normal", "a_Miter"},
                new String[]{"u_ProjM", "u_ModelM", "u_RotZM", "u_Thickness", "u_Time", "u_Offset", "u_Speed", "u_Complexity",
                        "u_HUEOffset", "u_SatFactor", "u_LightFactor", "u_Scale", "u_Color1", "u_Color2", "u_Color3",
                        "u_TranCoeff", "u_MyComplexity", "u_MyScale",
                        "u_Mask", "u_UseMask", "u_ViewM", "u_XRotM", "u_YRotM", "u_ZRotM"});
        // Uses gx_v1_fs and is the only stroke GX program with u_Color1 to u_Color3, u_TranCoeff,
        // u_MyComplexity and u_MyScale. That gives it 24 uniforms against 18 for the other stroke
        // GX programs.
        programs.put(ShaderName.GX0_STROKE, program);

        ////////////////////////////////////////////////////////////////////
        //********************** STROKE GX 1 PROGRAM **********************//
        program = new ShaderProgram(
                getShaderId("stroke_gradient_fill_vs"),
                getShaderId("gx1_fs"),
                new String[]{"a_Position", "a_Normal", "a_Miter"},
                new String[]{"u_ProjM", "u_ModelM", "u_RotZM", "u_Thickness", "u_Time", "u_Offset", "u_Speed", "u_Complexity",
                        "u_HUEOffset", "u_SatFactor", "u_LightFactor", "u_Scale",
                        "u_Mask", "u_UseMask", "u_ViewM", "u_XRotM", "u_YRotM", "u_ZRotM"});
        // From here to GX8_STROKE each block repeats the same vertex handle, attributes and
        // 18-name uniform list, and only the fragment key changes. A uniform added to one of these
        // lists is not added to the others.
        programs.put(ShaderName.GX1_STROKE, program);

        ////////////////////////////////////////////////////////////////////
        //********************** STROKE GX 2 PROGRAM **********************//
        program = new ShaderProgram(
                getShaderId("stroke_gradient_fill_vs"),
                getShaderId("gx2_fs"),
                new String[]{"a_Position", "a_Normal", "a_Miter"},
                new String[]{"u_ProjM", "u_ModelM", "u_RotZM", "u_Thickness", "u_Time", "u_Offset", "u_Speed", "u_Complexity",
                        "u_HUEOffset", "u_SatFactor", "u_LightFactor", "u_Scale",
                        "u_Mask", "u_UseMask", "u_ViewM", "u_XRotM", "u_YRotM", "u_ZRotM"});
        // Its fragment handle gx2_fs is also used by GX2_SOLID, so both programs change together.
        programs.put(ShaderName.GX2_STROKE, program);

        ////////////////////////////////////////////////////////////////////
        //********************** STROKE GX 3 PROGRAM **********************//
        program = new ShaderProgram(
                getShaderId("stroke_gradient_fill_vs"),
                getShaderId("gx3_fs"),
                new String[]{"a_Position", "a_Normal", "a_Miter"},
                new String[]{"u_ProjM", "u_ModelM", "u_RotZM", "u_Thickness", "u_Time", "u_Offset", "u_Speed", "u_Complexity",
                        "u_HUEOffset", "u_SatFactor", "u_LightFactor", "u_Scale",
                        "u_Mask", "u_UseMask", "u_ViewM", "u_XRotM", "u_YRotM", "u_ZRotM"});
        // gx3_fs is shared with GX3_SOLID; the stroke version differs only in its vertex file and
        // its three attributes.
        programs.put(ShaderName.GX3_STROKE, program);

        ////////////////////////////////////////////////////////////////////
        //********************** STROKE GX 4 PROGRAM **********************//
        program = new ShaderProgram(
                getShaderId("stroke_gradient_fill_vs"),
                getShaderId("gx4_fs"),
                new String[]{"a_Position", "a_Normal", "a_Miter"},
                new String[]{"u_ProjM", "u_ModelM", "u_RotZM", "u_Thickness", "u_Time", "u_Offset", "u_Speed", "u_Complexity",
                        "u_HUEOffset", "u_SatFactor", "u_LightFactor", "u_Scale",
                        "u_Mask", "u_UseMask", "u_ViewM", "u_XRotM", "u_YRotM", "u_ZRotM"});
        // gx4_fs pairs with the stroke vertex shader here and with shape_gradient_fill_vs in
        // GX4_SOLID.
        programs.put(ShaderName.GX4_STROKE, program);

        ////////////////////////////////////////////////////////////////////
        //********************** STROKE GX 6 PROGRAM **********************//
        program = new ShaderProgram(
                getShaderId("stroke_gradient_fill_vs"),
                getShaderId("gx6_fs"),
                new String[]{"a_Position", "a_Normal", "a_Miter"},
                new String[]{"u_ProjM", "u_ModelM", "u_RotZM", "u_Thickness", "u_Time", "u_Offset", "u_Speed", "u_Complexity",
                        "u_HUEOffset", "u_SatFactor", "u_LightFactor", "u_Scale",
                        "u_Mask", "u_UseMask", "u_ViewM", "u_XRotM", "u_YRotM", "u_ZRotM"});
        // gx6_fs, shared with GX6_SOLID.
        programs.put(ShaderName.GX6_STROKE, program);

        ////////////////////////////////////////////////////////////////////
        //********************** STROKE GX 7 PROGRAM **********************//
        program = new ShaderProgram(
                getShaderId("stroke_gradient_fill_vs"),
                getShaderId("gx5_fs"),
                new String[]{"a_Position", "a_Normal", "a_Miter"},
                new String[]{"u_ProjM", "u_ModelM", "u_RotZM", "u_Thickness", "u_Time", "u_Offset", "u_Speed", "u_Complexity",
                        "u_HUEOffset", "u_SatFactor", "u_LightFactor", "u_Scale",
                        "u_Mask", "u_UseMask", "u_ViewM", "u_XRotM", "u_YRotM", "u_ZRotM"});
        // The fragment key here is gx5_fs, the same handle GX7_SOLID uses.
        programs.put(ShaderName.GX7_STROKE, program);

        ////////////////////////////////////////////////////////////////////
        //********************** STROKE GX 8 PROGRAM **********************//
        program = new ShaderProgram(
                getShaderId("stroke_gradient_fill_vs"),
                getShaderId("gx7_fs"),
                new String[]{"a_Position", "a_Normal", "a_Miter"},
                new String[]{"u_ProjM", "u_ModelM", "u_RotZM", "u_Thickness", "u_Time", "u_Offset", "u_Speed", "u_Complexity",
                        "u_HUEOffset", "u_SatFactor", "u_LightFactor", "u_Scale",
                        "u_Mask", "u_UseMask", "u_ViewM", "u_XRotM", "u_YRotM", "u_ZRotM"});
        // The fragment key here is gx7_fs, shared with GX8_SOLID; this is the last stroke GX
        // program.
        programs.put(ShaderName.GX8_STROKE, program);

        ////////////////////////////////////////////////////////////////////
        //********************** SHAPE GX 0 PROGRAM **********************//
        program = new ShaderProgram(
                getShaderId("shape_gradient_fill_vs"),
                getShaderId("gx_v1_fs"),
                new String[]{"a_Position"},
                new String[]{"u_ProjM", "u_ModelM", "u_RotZM", "u_Thickness", "u_Time", "u_Offset", "u_Speed", "u_Complexity",
                        "u_HUEOffset", "u_SatFactor", "u_LightFactor", "u_Scale", "u_Color1", "u_Color2", "u_Color3",
                        "u_TranCoeff", "u_MyComplexity", "u_MyScale",
                        "u_Mask", "u_UseMask", "u_ViewM", "u_XRotM", "u_YRotM", "u_ZRotM"});
        // Solid counterpart of GX0_STROKE: same gx_v1_fs and the same 24 names, u_Thickness
        // included, but only a_Position.
        programs.put(ShaderName.GX0_SOLID, program);

        ////////////////////////////////////////////////////////////////////
        //********************** SHAPE GX 1 PROGRAM **********************//
        program = new ShaderProgram(
                getShaderId("shape_gradient_fill_vs"),
                getShaderId("gx1_fs"),
                new String[]{"a_Position"},
                new String[]{"u_ProjM", "u_ModelM", "u_RotZM", "u_Thickness", "u_Time", "u_Offset", "u_Speed", "u_Complexity",
                        "u_HUEOffset", "u_SatFactor", "u_LightFactor", "u_Scale",
                        "u_Mask", "u_UseMask", "u_ViewM", "u_XRotM", "u_YRotM", "u_ZRotM"});
        // The solid GX programs reuse the shape_gradient_fill_vs handle of SHAPE_GRADIENT_FILL and
        // GRADIENT_FILL_MASKED, so that one vertex file serves ten programs.
        programs.put(ShaderName.GX1_SOLID, program);

        ////////////////////////////////////////////////////////////////////
        //********************** SHAPE GX 2 PROGRAM **********************//
        program = new ShaderProgram(
                getShaderId("shape_gradient_fill_vs"),
                getShaderId("gx2_fs"),
                new String[]{"a_Position"},
                new String[]{"u_ProjM", "u_ModelM", "u_RotZM", "u_Thickness", "u_Time", "u_Offset", "u_Speed", "u_Complexity",
                        "u_HUEOffset", "u_SatFactor", "u_LightFactor", "u_Scale",
                        "u_Mask", "u_UseMask", "u_ViewM", "u_XRotM", "u_YRotM", "u_ZRotM"});
        // gx2_fs as in GX2_STROKE, with a uniform list identical to the stroke one, u_Thickness
        // included.
        programs.put(ShaderName.GX2_SOLID, program);

        ////////////////////////////////////////////////////////////////////
        //********************** SHAPE GX 3 PROGRAM **********************//
        program = new ShaderProgram(
                getShaderId("shape_gradient_fill_vs"),
                getShaderId("gx3_fs"),
                new String[]{"a_Position"},
                new String[]{"u_ProjM", "u_ModelM", "u_RotZM", "u_Thickness", "u_Time", "u_Offset", "u_Speed", "u_Complexity",
                        "u_HUEOffset", "u_SatFactor", "u_LightFactor", "u_Scale",
                        "u_Mask", "u_UseMask", "u_ViewM", "u_XRotM", "u_YRotM", "u_ZRotM"});
        // Same 18 names as GX3_STROKE, with the position-only attribute list.
        programs.put(ShaderName.GX3_SOLID, program);

        ////////////////////////////////////////////////////////////////////
        //********************** SHAPE GX 4 PROGRAM **********************//
        program = new ShaderProgram(
                getShaderId("shape_gradient_fill_vs"),
                getShaderId("gx4_fs"),
                new String[]{"a_Position"},
                new String[]{"u_ProjM", "u_ModelM", "u_RotZM", "u_Thickness", "u_Time", "u_Offset", "u_Speed", "u_Complexity",
                        "u_HUEOffset", "u_SatFactor", "u_LightFactor", "u_Scale",
                        "u_Mask", "u_UseMask", "u_ViewM", "u_XRotM", "u_YRotM", "u_ZRotM"});
        // gx4_fs, as in GX4_STROKE.
        programs.put(ShaderName.GX4_SOLID, program);

        ////////////////////////////////////////////////////////////////////
        //********************** SHAPE GX 6 PROGRAM **********************//
        program = new ShaderProgram(
                getShaderId("shape_gradient_fill_vs"),
                getShaderId("gx6_fs"),
                new String[]{"a_Position"},
                new String[]{"u_ProjM", "u_ModelM", "u_RotZM", "u_Thickness", "u_Time", "u_Offset", "u_Speed", "u_Complexity",
                        "u_HUEOffset", "u_SatFactor", "u_LightFactor", "u_Scale",
                        "u_Mask", "u_UseMask", "u_ViewM", "u_XRotM", "u_YRotM", "u_ZRotM"});
        // gx6_fs, as in GX6_STROKE.
        programs.put(ShaderName.GX6_SOLID, program);

        ////////////////////////////////////////////////////////////////////
        //********************** SHAPE GX 7 PROGRAM **********************//
        program = new ShaderProgram(
                getShaderId("shape_gradient_fill_vs"),
                getShaderId("gx5_fs"),
                new String[]{"a_Position"},
                new String[]{"u_ProjM", "u_ModelM", "u_RotZM", "u_Thickness", "u_Time", "u_Offset", "u_Speed", "u_Complexity",
                        "u_HUEOffset", "u_SatFactor", "u_LightFactor", "u_Scale",
                        "u_Mask", "u_UseMask", "u_ViewM", "u_XRotM", "u_YRotM", "u_ZRotM"});
        // Uses the gx5_fs key, matching GX7_STROKE.
        programs.put(ShaderName.GX7_SOLID, program);

        ////////////////////////////////////////////////////////////////////
        //********************** SHAPE GX 8 PROGRAM **********************//
        program = new ShaderProgram(
                getShaderId("shape_gradient_fill_vs"),
                getShaderId("gx7_fs"),
                new String[]{"a_Position"},
                new String[]{"u_ProjM", "u_ModelM", "u_RotZM", "u_Thickness", "u_Time", "u_Offset", "u_Speed", "u_Complexity",
                        "u_HUEOffset", "u_SatFactor", "u_LightFactor", "u_Scale",
                        "u_Mask", "u_UseMask", "u_ViewM", "u_XRotM", "u_YRotM", "u_ZRotM"});
        // Uses the gx7_fs key, matching GX8_STROKE; this is the last GX program.
        programs.put(ShaderName.GX8_SOLID, program);

        ////////////////////////////////////////////////////////////////////
        //********************** BLUR PROGRAM **********************//
        program = new ShaderProgram(
                getShaderId("shape_mirror_fill_vs"),
                getShaderId("fast_blur_fs"),
                new String[]{"a_Position", "a_TexCoord"},
                new String[]{"u_ProjM", "u_ModelM", "u_Texture", "u_Size", "u_Direction", "u_Type", "u_TexModelM", "u_ImgSize"});
        // Runs fast_blur_fs, shared with FAST_BLUR, through shape_mirror_fill_vs. It therefore
        // lists u_TexModelM and u_ImgSize beside the blur names, and unlike SHAPE_MIRROR_FILL it
        // also lists a_TexCoord.
        programs.put(ShaderName.BLUR, program);
    }

}
