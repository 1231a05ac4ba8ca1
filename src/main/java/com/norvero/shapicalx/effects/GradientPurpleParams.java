/*
 * Fills one fixed preset into the program passed to fill: three RGB colors plus u_TranCoeff 0.20,
 * u_MyComplexity 0.90 and u_MyScale 0.00.
 */
package com.norvero.shapicalx.effects;

import com.norvero.shapicalx.shader.ShaderProgram;

final class GradientPurpleParams implements GradientXEffect.ExtraParamsFiller
{
	@Override
	public void fill(ShaderProgram program)
	{
		program.setVec3("u_Color1", 0.459f, 0.224f, 0.914f);
		program.setVec3("u_Color2", 0.251f, 0.867f, 0.902f);
		program.setVec3("u_Color3", 0.219f, 0.224f, 0.713f);
		program.setFloat("u_TranCoeff", 0.20f);
		program.setFloat("u_MyComplexity", 0.90f);
		program.setFloat("u_MyScale", 0.00f);
	}
}
